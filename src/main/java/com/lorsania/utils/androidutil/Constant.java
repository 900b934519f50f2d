/*
 * Holds app-wide static state for local photo albums: an ImageFolderInfo for each folder in
 * imageFolders, and a flag for whether a scan has run.
 */
package com.lorsania.utils.androidutil;

import java.util.ArrayList;
import java.util.LinkedList;

public class Constant {

    private static LinkedList<String> extens = null;

    /**
     * Per-folder record; its lists start empty and never null, so callers can add to them
     * directly.
     */
    public static class ImageFolderInfo {
	
	public String	name;
	public int		pisNum	= 0;
	public String	path;

	// 当前文件夹照片的地址
	public ArrayList<String>	filePathes	= new ArrayList<String>();
	// 媒体库中照片的id
	public ArrayList<Integer>	meidIds		= new ArrayList<Integer>();
	public int					ischeck		= 0;
	public ArrayList<Integer>	checked		= new ArrayList<Integer>();

    }

    /**
     * Static, so every screen and thread sees the same flag and album list.
     */
    public static boolean				isScaned	= false;
    // 本地的相册列表
    public static ArrayList<ImageFolderInfo>	imageFolders	= new ArrayList<ImageFolderInfo>();
}
