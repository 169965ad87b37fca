package com.calsavan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Deletes every file under the given directory that lies below an "other" segment and is not named
 * in check.list; args[0] must be given once check.list exists.
 */
public class Main {
	public static List<File> listf(String directoryName) {
		File directory = new File(directoryName);
	 
		// get all the files from a directory, recursing into subdirectories
		List<File> resultList = new ArrayList<File>();
		File[] fList = directory.listFiles();
		// listFiles returns null when the path is not a readable directory, so asList would throw
		// here; listf only ever recurses on entries that reported isDirectory.
		resultList.addAll(Arrays.asList(fList));
		for (File file : fList) {
			if (file.isDirectory()) {
				// Recursion adds each subdirectory's contents after the directory entry itself, so
				// the result holds directories and files at every depth.
				resultList.addAll(listf(file.getAbsolutePath()));
			}
		}
		return resultList;
	}
	// file array provider
	public static class FileArrayProvider {
		// read the listed paths
		public String[] readLines(String filename) throws IOException {
			// open file
			FileReader fileReader = new FileReader(filename);
			// create reader
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			// init lines
			List<String> lines = new ArrayList<String>();
			// init line
			String line = null;
			try {
				// read line
				while ((line = bufferedReader.readLine()) != null) {
					// split line
					String[] parts = line.split(" ");
					// keep the first token as a path relative to "other", with the system separator
					lines.add(parts[0].replaceFirst("^other/", "").replace("/", File.separator));
				}
			} finally {
				// close file
				bufferedReader.close();
			}
			// return array
			return lines.toArray(new String[lines.size()]);
		}
	}

	// entry point
	public static void main(String[] args) {
		// check for check.list
		File f = new File("check.list");
		// if exists
		if (f.exists()) {
			// Nothing is scanned or deleted unless check.list is in the working directory.
			System.err.println("Cleaning up...");
			// Create file array provider
			FileArrayProvider fap = new FileArrayProvider();
			// init lines
			String[] lines = null;
			// read file
			try {
				lines = fap.readLines("check.list");
			} catch (IOException e) {
				e.printStackTrace();
			}
			// new file
			f = new File(args[0].replace("\"", ""));
			// check if lines are not null, the file exists and is a
			// directory
			if (lines != null && f.exists() && f.isDirectory()) {
				// get the dir list
				List<File> files = listf(args[0].replace("\"", ""));
				// the "other" folder as a path segment
				String other = File.separator + "other" + File.separator;
				// go through all files
				for (File line : files) {
					// define new line
					String newline = line.toString();
					// skip a path outside any "other" folder
					if (!newline.contains(other)) {
						continue;
					}
					// trim the line
					while (!(newline.startsWith(other))) {
						// remove the chars
						newline = newline.substring(1);
					}
					// strip the "other" prefix and its separators
					newline = newline.substring(other.length());
					// check if its containing
					Boolean contains = false;
					// look for the path in the list
					for (String file : lines) {
						// check
						if (file.equals(newline)) {
							// Matching is exact and case-sensitive against the list, which has
							// the system separator and no "other/" prefix.
							contains = true;
						}
					}
					// set as a file
					f = line;
					// check if exists
					if (f.exists()) {
						// is not a dir
						if (!f.isDirectory()) {
							// doesnt contain
							if (!contains) {
								// is not appcache
								if (!newline.contains("appcache")) {
									// we deny frameworks
									if (!newline.contains("frameworks")) {
										// also doesnt contain exec name
										if (!newline.contains("CleanUP.jar")) {
											// and doesnt contain list
											if (!newline.contains("check.list")) {
												// also no config
												if (!newline.contains("settings.ini")) {
													// and no fl or ufl
													if (!newline.contains("fl") && !newline.contains("ufl")) {	
														// delete
														f.delete();
														System.err.println("Deleted: " + newline);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		System.err.println("All done");
		}
   }
}
