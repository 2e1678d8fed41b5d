/*
 * Saves base64-encoded pictures sent by a client as files in a given directory and reports each
 * outcome as JSON. handleClientUpload parses a JSON array of items and checks each item's
 * localFilePath suffix with isPathLegal. It hands valid data to base64DataToFile, which writes the
 * decoded bytes under a new time-and-random-letter name. An exception ends the loop, and only the
 * results gathered so far are returned.
 */
package com.cyvovik.uploadfilebybase64.server;

import com.cyvovik.uploadfilebybase64.RandomUtils;

import it.sauronsoftware.base64.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class <code>ServerUpload</code>
 */
public class ServerUpload {

	/** The only file types taken: pictures, as the app uploads its head picture (usericon.png). */
	private static final List<String> PICTURE_SUFFIXES = Arrays.asList("png", "jpg", "jpeg");

	/**
	 * 获取客户端传递过来的图片数据，并保存为文件，之后返回给客户端保存成功的文件名称构成的json
	 * { ret: 200, msg: "上传成功", localFilePath: "/abd.jpg", remoteFileName: "tmp_xxxxxx.jpg" }
	 * */
	public static String handleClientUpload(String strTempFileDir, String dataArrayJson) {
		JSONArray ret = new JSONArray();
		try{
			JSONArray array = new JSONArray(dataArrayJson);
			for(int i=0;i<array.length();i++) {
				JSONObject item = array.getJSONObject(i);
				JSONObject singleRet = new JSONObject();
				String localFilePath = "";
				if(item.has("localFilePath")) {
					localFilePath = item.getString("localFilePath");
				}
				String base64Data = "";
				if(item.has("base64Data")) {
					base64Data = item.getString("base64Data");
				}
				// A missing key leaves its value as "", so an item lacking either field also gets
				// 400, still echoing its localFilePath.
				if(!isPathLegal(localFilePath) || base64Data==null || base64Data.equals("")) {
					singleRet.put("ret", 400);
					singleRet.put("msg", "上传文件参数错误");
					singleRet.put("localFilePath", localFilePath);
				} else {
					// Takes the text after the last dot, so "a.b.JPG" gives "JPG"; the new file
					// keeps that case.
					String suffix = localFilePath.substring(localFilePath.lastIndexOf('.') + 1);
					base64Data = base64Data.replaceAll(" ", "+"); // 将空格还原为加号
					String fileName = base64DataToFile(strTempFileDir, base64Data, suffix);
					// base64DataToFile returns "" on any failure, so this catches decode and write
					// errors as 401.
					if(fileName==null || fileName.equals("")) {
						singleRet.put("ret", 401);
						singleRet.put("msg", "上传文件保存失败");
						singleRet.put("localFilePath", localFilePath);
					} else {
						singleRet.put("ret", 200);
						singleRet.put("msg", "上传成功");
						singleRet.put("localFilePath", localFilePath);
						singleRet.put("remoteFileName", fileName);
					}
				}
				ret.put(singleRet);
			}
		}catch(Exception e){
			System.out.println("handleClientUpload Exception:" + e.getClass().getName());
			e.printStackTrace();
		}
		// If dataArrayJson is not a JSON array at all, nothing was added and "[]" is returned.
		return ret.toString();
	}
	
	/**
	 * 将数据流String保存成文件,返回保存成功的文件名称(不包含目录),文件名格式：tmp_+时间+随机字母+.+suffix
	 * @param strTempFileDir
	 * @param base64Data
	 * @param suffix
	 */
	public static String base64DataToFile(String strTempFileDir, String base64Data, String suffix) {
		String ret = "";
		FileOutputStream fileOutSt = null; 
		try {
			// 建立临时文件目录
			File tempFileDir = new File(strTempFileDir);
			// With no existing parent the whole chain is created; otherwise only the last
			// directory. Results are ignored, so a failure shows up when the stream opens.
			if(tempFileDir.getParentFile()==null || !tempFileDir.getParentFile().exists()) {
				tempFileDir.mkdirs();
			} else if(!tempFileDir.exists()) {
				tempFileDir.mkdir();
			}
			
			// 文件名称
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			// Fourteen digits of time to the second, then six random letters; two uploads in the
			// same second differ only by the letters.
			String filename = "tmp_" + sdf.format(new Date()) + RandomUtils.getRandomLetters(6) + "." + suffix;

			// 准备字节数组
			byte[] bContent = Base64.decode(base64Data.getBytes("UTF-8"));
			// 构建输出流，即把临时文件变成输出流
			fileOutSt = new FileOutputStream(strTempFileDir+"/"+filename);
			// 写入临时文件,没有就新建

			fileOutSt.write(bContent);
			// Set only after the write succeeds, so any earlier exception leaves "".
			ret = filename;
			System.out.println("base64DataToFile filename:"+filename);
		} catch (Exception e) {
			System.out.println("base64DataToFile Exception:" + e.getClass().getName());
			e.printStackTrace();
		} finally {
			// The stream is closed whether the write succeeded or threw.
			if (fileOutSt != null) {
				try {
					fileOutSt.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
	
	private static boolean isPathLegal(String path) {
		// Paths with no dot are rejected, since there is no suffix to check.
		if(path==null || path.equals("") || path.indexOf('.')<0) {
			return false;
		}
		String suffix = path.substring(path.lastIndexOf('.') + 1);
		// The suffix is matched without regard to case, so "photo.PNG" passes while "photo.gif" or
		// "a.png/x" fails.
		if(!PICTURE_SUFFIXES.contains(suffix.toLowerCase()) || suffix.indexOf('/')>=0 || suffix.indexOf('\\')>=0 || suffix.indexOf(':')>=0
			|| suffix.indexOf('\0')>=0 || !suffix.equals(suffix.trim())
		) {
			return false;
		}
		return true;
	}
}
