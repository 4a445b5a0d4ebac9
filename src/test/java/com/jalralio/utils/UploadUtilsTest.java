/*
 * Tests UploadUtils inside a temporary web root set through PathKit, with a file/ folder under it.
 * Each upload is simulated by writing bytes into file/ and wrapping them in an UploadFile. The
 * tests check that accepted files move to a 32-hex-digit name under file/ and that refused ones
 * are deleted. They also check that JPEGs are turned by their EXIF orientation and that base64
 * data URLs are decoded into files.
 */
package com.jalralio.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jfinal.kit.PathKit;
import com.jfinal.upload.UploadFile;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * UploadUtils在临时网站根目录中上传文件
 */
public class UploadUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File fileDir;

	@Before
	public void webRoot() {
		PathKit.setWebRootPath(tmp.getRoot().getPath());
		fileDir = new File(tmp.getRoot(), "file");
		fileDir.mkdir();
	}

	private UploadFile upload(String name, byte[] data) throws IOException {
		Files.write(new File(fileDir, name).toPath(), data);
		// The saved and original names are both the given name, and the file already exists on
		// disk, so UploadUtils finds it where it expects.
		return new UploadFile("file", fileDir.getPath(), name, name, "application/octet-stream");
	}

	/**
	 * 宽w高h的JPEG，orientation大于0时带EXIF方向
	 */
	private static byte[] jpeg(int w, int h, int orientation) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An all-black RGB image encoded by ImageIO provides a valid JPEG to build on.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", out);
		byte[] jpg = out.toByteArray();
		if (orientation == 0) return jpg;
		byte[] app1 = { (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
				0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, (byte) orientation, 0, 0, 0, 0, 0, 0 };
		ByteArrayOutputStream exif = new ByteArrayOutputStream();
		// The segment is inserted after the first two bytes of the encoded JPEG, with the
		// remaining bytes copied after it.
		exif.write(jpg, 0, 2);
		exif.write(app1);
		exif.write(jpg, 2, jpg.length - 2);
		return exif.toByteArray();
	}

	@Test
	public void uploadFileMovesAcceptedFileUnderMd5Name() throws IOException {
		CodeBean<List<String>> bean = UploadUtils.uploadFile(Arrays.asList(upload("a.jpg", jpeg(4, 2, 0))), ".jpg|.png", 10);
		assertTrue(bean.isSuccess());
		String path = bean.getData().get(0);
		// The name is 32 lowercase hex digits plus the original suffix, and the path is relative
		// to the web root.
		assertTrue(path, path.matches("file/[0-9a-f]{32}\\.jpg"));
		assertTrue(new File(tmp.getRoot(), path).exists());
		// The original upload no longer exists after the move.
		assertFalse(new File(fileDir, "a.jpg").exists());
	}

	@Test
	public void uploadFileRefusesWrongSuffixAndTooLargeFile() throws IOException {
		UploadFile txt = upload("a.txt", new byte[10]);
		assertFalse(UploadUtils.uploadFile(Arrays.asList(txt), ".jpg|.png", 10).isSuccess());
		// A refused file is deleted, not left in file/.
		assertFalse(txt.getFile().exists());
		// 3072字节计为4KB
		UploadFile big = upload("big.png", new byte[3 * 1024]);
		// A limit of 3 is below the computed 4, so the refusal comes from size; the .png suffix
		// itself is allowed.
		assertFalse(UploadUtils.uploadFile(Arrays.asList(big), ".jpg|.png", 3).isSuccess());
		assertFalse(big.getFile().exists());
	}

	@Test
	public void uploadFileTurnsJpegByExifOrientation() throws IOException {
		// The upper-case name p.JPG still passes the .jpg filter, and orientation 6 calls for a
		// 90° turn.
		String path = UploadUtils.uploadFile(Arrays.asList(upload("p.JPG", jpeg(4, 2, 6))), ".jpg", 10).getData().get(0);
		BufferedImage img = ImageIO.read(new File(tmp.getRoot(), path));
		// A 4×2 image turned 90° comes back 2 wide and 4 high.
		assertEquals(2, img.getWidth());
		assertEquals(4, img.getHeight());
	}

	@Test
	public void uploadOneFileMovesFile() throws IOException {
		// Content is not checked as image data: ten zero bytes named .png are accepted.
		CodeBean<String> bean = UploadUtils.uploadOneFile(upload("b.png", new byte[10]), ".jpg|.png", 10);
		assertTrue(bean.getData(), bean.getData().matches("file/[0-9a-f]{32}\\.png"));
		assertTrue(new File(tmp.getRoot(), bean.getData()).exists());
	}

	@Test
	public void generateImageWritesDecodedBytes() throws IOException {
		byte[] png = new byte[200];
		for (int i = 0; i < png.length; i++) png[i] = (byte) i;
		// MIME编码带换行
		String data = "data:image/png;base64," + Base64.getMimeEncoder().encodeToString(png);
		// The root is passed with a trailing slash and the folder as file/; the returned path is
		// relative to the root.
		String path = UploadUtils.GenerateImage(data, tmp.getRoot().getPath() + "/", "file/", UploadUtils.ImageFormat.png);
		assertTrue(path, path.matches("file/[0-9a-f]{32}\\.png"));
		// The decoder must tolerate the MIME line breaks for all 200 bytes to match exactly.
		assertArrayEquals(png, Files.readAllBytes(new File(tmp.getRoot(), path).toPath()));
	}
}
