package com.calsavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// write a file below the folder, making its parents
	private File write(File dir, String path, String text) throws IOException {
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file;
	}

	// run the program as users do, from a folder with the quoted path to scan; return its exit code
	private int run(File dir, File scanned) throws Exception {
		// Uses the test's own Java runtime and classpath, so the child process runs the Main class
		// built with these tests.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				"com.calsavan.Main", "\"" + scanned.getAbsolutePath() + "\"").directory(dir).inheritIO().start();
		// Blocks until Main exits, so the assertions see the finished deletions.
		return process.waitFor();
	}

	@Test
	public void deletesUnlistedFilesAndSparesTheRest() throws Exception {
		File other = tmp.newFolder("other");
		write(other, "check.list", "other/mods/keep.jar 1234\n");
		File keep = write(other, "mods/keep.jar", "k");
		File junk = write(other, "mods/junk.jar", "j");
		// These files and the empty folder are unlisted but must survive; only junk.jar goes.
		File settings = write(other, "settings.ini", "s");
		File framework = write(other, "frameworks/x.dll", "f");
		File flags = write(other, "mods/flags.txt", "f");
		File folder = new File(other, "empty");
		folder.mkdirs();
		run(other, other);
		assertTrue(keep.exists());
		assertFalse(junk.exists());
		assertTrue(settings.exists());
		assertTrue(framework.exists());
		assertTrue(flags.exists());
		assertTrue(folder.isDirectory());
	}

	@Test
	public void unreadableCheckListDeletesNothing() throws Exception {
		File other = tmp.newFolder("other");
		// A directory named check.list cannot be read as a file, so the run must delete nothing.
		new File(other, "check.list").mkdirs();
		File junk = write(other, "mods/junk.jar", "j");
		run(other, other);
		assertTrue(junk.exists());
	}

	@Test
	public void findsTheOtherFolderAsAPathSegment() throws Exception {
		// a folder not named "other" is left alone
		File plain = tmp.newFolder("plain");
		write(plain, "check.list", "");
		File plainJunk = write(plain, "junk.jar", "j");
		assertEquals(0, run(plain, plain));
		assertTrue(plainJunk.exists());
		// a parent whose name holds "other" does not shift the listed paths
		File other = tmp.newFolder("others", "other");
		write(other, "check.list", "other/keep.jar 1234\n");
		File keep = write(other, "keep.jar", "k");
		File junk = write(other, "junk.jar", "j");
		run(other, other);
		assertTrue(keep.exists());
		assertFalse(junk.exists());
	}

	@Test
	public void deletesTheScannedFileNotOneBelowTheWorkingFolder() throws Exception {
		File game = tmp.newFolder("game");
		// The check.list sits in the working folder, one level above the scanned one.
		write(game, "check.list", "");
		File scanned = write(game, "other/mods/junk.jar", "j");
		File outside = write(game, "mods/junk.jar", "o");
		run(game, new File(game, "other"));
		assertFalse(scanned.exists());
		assertTrue(outside.exists());
	}
}
