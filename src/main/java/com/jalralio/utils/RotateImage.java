/*
 * Corrects photo orientation from EXIF data. getRotateAngleForPhoto reads the orientation tag and
 * maps it to a clockwise angle of 0, 90, 180 or 270. rotatePhonePhoto redraws the image turned by
 * such an angle and overwrites the same file in the given format.
 */
package com.jalralio.utils;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.exif.ExifIFD0Directory;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 按照EXIF信息旋转照片
 * @ClassName: RotateImage
 */
public class RotateImage {

	/**
	 * 获取照片需要顺时针旋转的角度
	 * @Title: getRotateAngleForPhoto
	 */
	public static int getRotateAngleForPhoto(String path) {
		try {
			ExifIFD0Directory exif = ImageMetadataReader.readMetadata(new File(path)).getFirstDirectoryOfType(ExifIFD0Directory.class);
			if (exif == null || !exif.containsTag(ExifIFD0Directory.TAG_ORIENTATION)) return 0;
			// Only orientations 6, 3 and 8 produce a turn; other values, a missing tag or any read
			// error give 0.
			switch (exif.getInt(ExifIFD0Directory.TAG_ORIENTATION)) {
			case 6: return 90;
			case 3: return 180;
			case 8: return 270;
			default: return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 旋转图片并覆盖原文件
	 * @Title: rotatePhonePhoto
	 */
	public static void rotatePhonePhoto(String path, int angle, String suffix) {
		if (angle == 0) return;
		try {
			BufferedImage src = ImageIO.read(new File(path));
			int w = src.getWidth(), h = src.getHeight();
			// For 90 or 270 the canvas swaps width and height; e.g. a 4×2 photo becomes 2×4.
			boolean swap = angle == 90 || angle == 270;
			BufferedImage dest = new BufferedImage(swap ? h : w, swap ? w : h,
					src.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
			Graphics2D g = dest.createGraphics();
			// Shifting by half the size difference and then rotating about the source centre keeps
			// the turned image inside the new canvas.
			g.translate((dest.getWidth() - w) / 2.0, (dest.getHeight() - h) / 2.0);
			g.rotate(Math.toRadians(angle), w / 2.0, h / 2.0);
			g.drawImage(src, 0, 0, null);
			g.dispose();
			ImageIO.write(dest, suffix, new File(path));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
