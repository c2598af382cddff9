/*
 * Copies a folder holding one file into a destination two levels deep that does not exist yet, and
 * checks that the file arrives intact, so copyFolder must create the missing folders itself.
 */
package br.com.belsavo.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientServerUtilsTest {

	@Test
	void copyFolderCreatesAMissingDestination(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("src"));
		Files.writeString(dir.resolve("src/a.txt"), "map");
		File dest = dir.resolve("new/dest").toFile();

		new ClientServerUtils().copyFolder(dir.resolve("src").toString(), dest.getPath());

		assertEquals("map", Files.readString(dest.toPath().resolve("a.txt")));
	}
}
