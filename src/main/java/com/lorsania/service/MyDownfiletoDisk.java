/*
 * Copies an input stream into a file in 1 KB chunks and reports the running byte count to a
 * getcurrentLength listener after each write. downfile closes both the input and the output stream
 * itself, so the caller has nothing left to close.
 */
package com.lorsania.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 下载文件
 */
public class MyDownfiletoDisk {
	private getcurrentLength length;
	//构造函数
	public MyDownfiletoDisk(getcurrentLength l) {
		this.length = l;
	}
	//下载文件的方法
	// A failed read or write is thrown on, so a partial file is never taken for a whole one.
	public void downfile(String downdir, InputStream inputStream) throws IOException {
		int DownedFileLength = 0;
		OutputStream output =null;
		try{
			File file = new File(downdir);//新建一个下载文件
		    // Creates or truncates the file; its parent directory must already exist.
		    output = new FileOutputStream(file);//文件输出流
			byte buffer[] = new byte[1024];
			while (true) {
			    int len = inputStream.read(buffer);   //读取数据
				if (len == -1) {
					break;
				}
				output.write(buffer, 0, len);
				DownedFileLength = DownedFileLength + len;
				// The count is cumulative: a 2500-byte body read in full chunks reports 1024, 2048
				// and then 2500, each time with isongoing true.
				length.setcurrentsize(DownedFileLength, true);
			}
			output.flush();
		}catch (Exception e) {
				e.printStackTrace();
				throw e;
		}finally{
				try{
					if(inputStream!=null) inputStream.close();
					if(output!=null) output.close();
				}catch(Exception e){e.printStackTrace();}
        }
	}
	//获取当前的长度
	public interface getcurrentLength {
		public void setcurrentsize(int downloadlength, boolean isongoing);

	}

}
