/*
 * Checks uploaded files against an allowed-suffix list and a size limit in kilobytes, then moves
 * each one into the web root's file directory. Each file gets a new name hashed from its base name
 * and the current time, and the methods return "file/..." paths in a CodeBean. The three upload
 * methods share that flow, but only uploadFile derives a missing suffix from the content type and
 * rotates JPEG photos. GenerateImage separately decodes a base64 data string and writes it to disk
 * as an image file.
 */
package com.jalralio.utils;

import com.jfinal.kit.PathKit;
import com.jfinal.upload.UploadFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class UploadUtils {

	/**
	 * Each constant's name() becomes both hash input and file extension in GenerateImage, so PNG
	 * and png give differently cased extensions.
	 */
	public static enum ImageFormat {
		PNG, JPG, png, jpg
	};

	/**
	 * Returns failure at the first rejected file; files already moved stay where they are and
	 * later ones are left untouched. An empty list yields success with no paths.
	 */
	public static <T> CodeBean<List<String>> uploadFile(List<UploadFile> files,String suffixs,int maxSize) {
		List<String> path = new ArrayList<String>();
		boolean isExists = false;

		String uploadFileName = null;
		String fileName = null;
		String suffix = null;
		String newFileName = null;
		String contentType = null;
		int size = 0;

		// 判断是否有文件
		if(!files.isEmpty()){
			for (UploadFile uploadFile : files) {
				isExists = false;
				// 获得原始文件名
				uploadFileName = uploadFile.getFileName();
				// 拆分原始文件名，得到文件名和文件后缀
				if(uploadFileName.lastIndexOf(".")>0){
					fileName = uploadFileName.substring(0,uploadFileName.lastIndexOf("."));
					suffix = uploadFileName.substring(uploadFileName.lastIndexOf("."), uploadFileName.length());
				}else{
					// 通过类型获得文件后缀，获得文件名
					contentType = uploadFile.getContentType();
					// A content type of "image/jpeg" gives the suffix ".jpeg".
					suffix = "."+contentType.substring(contentType.lastIndexOf("/")+1,contentType.length());
					fileName = uploadFile.getFileName();
				}
				// 判断是否有文件的后缀在允许上传的列表中
				for (String allowSuffix : suffixs.split("\\|")) {
					if (allowSuffix.equalsIgnoreCase(suffix)) {
						isExists = true;
						break;
					}
				}
				// 如果文件的后缀不再允许上传的格式，则删除该文件
				if (!isExists) {
					uploadFile.getFile().delete();
					return new CodeBean<List<String>>(false,"请上传指定格式，不支持" + suffix
							+ "格式");
				}
				
				// 判断上传文件是否已达上限，若达到上限，则删除该文件
				size = (int) (uploadFile.getFile().length() / 1024)+1;
				if (size > maxSize) {
					uploadFile.getFile().delete();
					return new CodeBean<List<String>>(false,"您上传的文件过大");
				}
					
				// 生成随机文件名
				newFileName =EncodeUtils.MD5Encode(fileName+System.currentTimeMillis())+ suffix;
				// 修改文件名
				uploadFile.getFile().renameTo(
						new File(PathKit.getWebRootPath() + "/file/"
								+ newFileName));
				// The dot is dropped here so the comparisons below see e.g. "jpg".
				suffix = suffix.substring(1, suffix.length());
				
				
				// 旋转图片
				if (("jpeg".equalsIgnoreCase(suffix)|| "jpg".equalsIgnoreCase(suffix) || "png"
						.equalsIgnoreCase(suffix))) {
					// PNG passes the outer test but is never rotated; only jpeg and jpg have their
					// angle read and applied, in place at the new path.
					if (("jpeg"
							.equalsIgnoreCase(suffix) || "jpg"
							.equalsIgnoreCase(suffix))) {
						int angle = RotateImage.getRotateAngleForPhoto(PathKit.getWebRootPath()
								+ "/file/" + newFileName);
						RotateImage.rotatePhonePhoto(PathKit.getWebRootPath() + "/file/" + newFileName,angle,suffix);
					}
				}
				
				path.add("file/"+newFileName);
			}
		}

		return new CodeBean<List<String>>(true,"上传成功",path);

	}

	// 上传，将文件存入静态资源路径
	@SuppressWarnings("unused")
	public static CodeBean<List<String>> uploadFileSe(List<UploadFile> files,String suffixs,int maxSize) {
		List<String> path = new ArrayList<String>();
		boolean isExists = false;

		String uploadFileName = null;
		String fileName = null;
		String suffix = null;
		String newFileName = null;
		int size = 0;

		// 判断是否有文件
		if(!files.isEmpty()){
			// Same validation and renaming as uploadFile, but the suffix always comes from the
			// name, so a name without "." makes substring(0, -1) throw
			// StringIndexOutOfBoundsException; no image is rotated.
			for (UploadFile uploadFile : files) {
				isExists = false;
				// 获得原始文件名
				uploadFileName = uploadFile.getFileName();
				// 拆分原始文件名，得到文件名和文件后缀
				fileName = uploadFileName.substring(0,uploadFileName.lastIndexOf("."));
				suffix = uploadFileName.substring(uploadFileName.lastIndexOf("."), uploadFileName.length());
				
				// 判断是否有文件的后缀在允许上传的列表中
				for (String allowSuffix : suffixs.split("\\|")) {
					if (allowSuffix.equalsIgnoreCase(suffix)) {
						isExists = true;
						break;
					}
				}
				// 如果文件的后缀不再允许上传的格式，则删除该文件
				if (!isExists) {
					uploadFile.getFile().delete();
					return new CodeBean<List<String>>(false,"请上传指定格式，不支持" + suffix
							+ "格式");
				}
				
				size = (int) (uploadFile.getFile().length() / 1024)+1;
				if (size > maxSize) {
					uploadFile.getFile().delete();
					return new CodeBean<List<String>>(false,"您上传的文件过大");
				}
					
				// 生成随机文件名
				newFileName =EncodeUtils.MD5Encode(fileName+System.currentTimeMillis())+ suffix;
				// 修改文件名
				uploadFile.getFile().renameTo(
						new File(PathKit.getWebRootPath() + "/file/"
								+ newFileName));
				suffix = suffix.substring(1, suffix.length());
				
				path.add("file/"+newFileName);
			}
		}

		return new CodeBean<List<String>>(true,"上传成功",path);

	}
		
	/**
	 * Single-file form of the same checks, returning one "file/..." path; as in uploadFileSe, the
	 * name must contain "." or the split throws.
	 */
	public static CodeBean<String> uploadOneFile(UploadFile uploadFile,String suffixs,int maxSize) {
		boolean isExists = false;

		String uploadFileName = null;
		String fileName = null;
		String suffix = null;
		String newFileName = null;
		int size = 0;

		// 获得原始文件名
		uploadFileName = uploadFile.getFileName();
		// 拆分原始文件名，得到文件名和文件后缀
		fileName = uploadFileName.substring(0,uploadFileName.lastIndexOf("."));
		suffix = uploadFileName.substring(uploadFileName.lastIndexOf("."), uploadFileName.length());
		// 判断是否有文件的后缀在允许上传的列表中
		for (String allowSuffix : suffixs.split("\\|")) {
			if (allowSuffix.equalsIgnoreCase(suffix)) {
				isExists = true;
				break;
			}
		}
		// 如果文件的后缀不再允许上传的格式，则删除该文件
		if (!isExists) {
			uploadFile.getFile().delete();
			return new CodeBean<String>(false,"请上传指定格式，不支持" + suffix
					+ "格式");
		}
		
		// 判断上传文件是否已达上限，若达到上限，则删除该文件
		size = (int) (uploadFile.getFile().length() / 1024)+1;
		if (size > maxSize) {
			uploadFile.getFile().delete();
			return new CodeBean<String>(false,"您上传的文件过大");
		}
		
		// 生成随机文件名
		newFileName =EncodeUtils.MD5Encode(fileName+System.currentTimeMillis())+ suffix;
		// 修改文件名
		uploadFile.getFile().renameTo(
				new File(PathKit.getWebRootPath() + "/file/"
						+ newFileName));
		suffix = suffix.substring(1, suffix.length());
		
		String path = "file/"+newFileName;

		return new CodeBean<String>(true,"上传成功",path);
		
	}
	
	/**
	 * 产生图片，使用base64编码
	 * 
	 * @param imgBASE64
	 *            base64编码的图片码
	 * @param path
	 *            图片存放的根路径
	 * @param imgFilePath
	 *            生成的图片路径
	 * @param format
	 *            生成的图片格式
	 */
	public static String GenerateImage(String imgBASE64, String path, String imgFilePath, ImageFormat format) {// 对字节数组字符串进行Base64解码并生成图片
		if (imgBASE64 == null) // 图像数据为空
			return null;
		// Keeps only the text after "base64,", so "data:image/png;base64,iVBO" becomes "iVBO".
		// Without that marker, indexOf gives -1 and the first six characters are dropped.
		imgBASE64 = imgBASE64.substring(
				imgBASE64.indexOf("base64,") + 7,
				imgBASE64.length());
		// The MIME decoder skips characters outside the base64 alphabet, such as line breaks.
		Base64.Decoder decoder = Base64.getMimeDecoder();
		try {
			// Base64解码
			byte[] b = decoder.decode(imgBASE64);
			for (int i = 0; i < b.length; ++i) {
				if (b[i] < 0) {// 调整异常数据
					b[i] += 256;
				}
			}
			// The name is the MD5 of the format name plus milliseconds, with the format name as
			// the extension, e.g. ending ".png" for png.
			String imgFileName = EncodeUtils.MD5Encode(format.name()
					+ System.currentTimeMillis())
					+ "." + format.name();

			// The returned value is the directory part plus the file name, relative to path; the
			// file itself is written at path + imgFilePath.
			imgFilePath += imgFileName;
			// 生成图片
			OutputStream out = new FileOutputStream(path + imgFilePath);
			out.write(b);
			out.flush();
			out.close();

			return imgFilePath;
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
			// Any decode or write failure returns null, the same as null input.
			return null;
		}
	}
}
