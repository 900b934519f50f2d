/*
 * Plain holder for a directory listing; every field is null until a caller assigns it.
 */
package com.lorsania.utils.androidutil;

import java.util.ArrayList;

public class DirectoryInfo
{
	public String fatherDirectory;
	public ArrayList<String> childDirectoryContain;
	public ArrayList<String> directoryName;
	public String currentDirectory;
}
