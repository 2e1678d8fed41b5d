package com.cyvovik.uploadfilebybase64;

import java.util.Random;

/**
 * Random strings for the upload file names.
 */
public class RandomUtils {

	private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
	private static final Random random = new Random();

	/**
	 * 返回 length 个随机小写字母
	 */
	public static String getRandomLetters(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
		}
		return sb.toString();
	}
}
