/*
 * Runs the install steps directly, without the UI: unzipping a package into an environment folder,
 * deleting an environment's install, the version check, and removing old or large files. Packages
 * are built by zip in the temp directory, with each file entry holding its own name as content, so
 * installed files can be checked by their text.
 */
package com.welvovik.launcher.version;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvovik.launcher.manager.LaunchManager;
import com.welvovik.launcher.util.PathManager;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class InstallStepsTest {

    @BeforeEach
    public void testFlag() {
        // Failures are then only recorded, with no dialog.
        LaunchManager.get().setTestFlag(true);
    }

    @AfterEach
    public void noTestFlag() {
        LaunchManager.get().setTestFlag(false);
    }

    @Test
    public void unzipInstallsThePackageAndDeletesIt() throws Exception {
        // A folder entry, a file inside that folder and a top-level file.
        Path zip = zip("unzip", "bin/", "bin/WelvovikSuite", "release");
        assertTrue(new UnzipTask(zip, "unzip").call());

        Path directory = PathManager.getApplicationEnvironmentDirectory("unzip");
        assertEquals("bin/WelvovikSuite", Files.readString(directory.resolve("bin/WelvovikSuite")));
        assertEquals("release", Files.readString(directory.resolve("release")));
        // A successful unzip also deletes the package it read.
        assertFalse(Files.exists(zip));
    }

    @Test
    public void unzipOnMacInstallsFilesThatCanBeExecuted() throws Exception {
        Path script = PathManager.getApplicationEnvironmentDirectory("mac").resolve("bin/WelvovikSuite");
        // A file left by an earlier run is removed, so the permission check sees one made by this
        // unzip.
        Files.deleteIfExists(script);
        String os = System.getProperty("os.name");
        // Platform decides Mac from this property: "Mac OS X" lowercases to "mac os x", which
        // starts with "mac". The finally restores the property even when the call throws.
        System.setProperty("os.name", "Mac OS X");
        try {
            assertTrue(new UnzipTask(zip("mac", "bin/WelvovikSuite"), "mac").call());
        } finally {
            System.setProperty("os.name", os);
        }
        // Reading POSIX permissions needs a POSIX file system; elsewhere this call throws
        // UnsupportedOperationException.
        assertTrue(Files.getPosixFilePermissions(script).contains(PosixFilePermission.OWNER_EXECUTE));
    }

    @Test
    public void unzipRefusesAnEscapingEntryAndAnEmptyPackage() throws Exception {
        // ../outside would resolve beside the environment folders, so unzip must throw IOException
        // and write nothing there.
        assertThrows(IOException.class, () -> new UnzipTask(zip("escape", "../outside"), "escape").call());
        assertFalse(Files.exists(PathManager.getApplicationAllDirectory().resolve("outside")));
        // A package with no entries also throws.
        assertThrows(IOException.class, () -> new UnzipTask(zip("empty"), "empty").call());
    }

    @Test
    public void cleanUpRemovesTheInstallButKeepsTheRunningIndicator() throws Exception {
        Path directory = PathManager.getApplicationEnvironmentDirectory("clean");
        Files.createDirectories(directory.resolve("bin/lib"));
        Files.writeString(directory.resolve("bin/lib/a.jar"), "a");
        Files.writeString(directory.resolve("release"), "r");
        Files.writeString(PathManager.getApplicationVersionProperty("clean"), "1.0");
        Files.writeString(PathManager.getApplicationRunningIndicatorProperty("clean"), "true");

        new DeleteEnvironmentsTask("clean").call();
        // Exactly one entry may remain, and the running indicator must still exist.
        assertEquals(1, directory.toFile().list().length);
        assertTrue(Files.exists(PathManager.getApplicationRunningIndicatorProperty("clean")));
    }

    @Test
    public void anUnknownVersionIsNeverUpToDate() throws Exception {
        // The repository cannot be reached, so both versions stay blank.
        assertFalse(new VersionLookupTask("blank").call());
    }

    @Test
    public void fileCleanUpRemovesOldAndLargeFiles() throws Exception {
        Path directory = Files.createDirectories(PathManager.getFilesDirectory().resolve("clean-up"));
        Path fresh = Files.writeString(directory.resolve("fresh"), "f");
        Path old = Files.writeString(directory.resolve("old"), "o");
        // The L keeps the arithmetic in long: 31 × 24 × 60 × 60 × 1000 = 2,678,400,000 ms, which
        // would overflow an int.
        old.toFile().setLastModified(System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000);
        Path large = directory.resolve("large");
        try (RandomAccessFile file = new RandomAccessFile(large.toFile(), "rw")) {
            // setLength gives the file its size without the test writing any content.
            file.setLength(26214401L);
        }

        // With 30 passed, the 31-day-old file counts as old, while the fresh, small file stays.
        new DeleteFilesTask(directory, 30).call();
        assertTrue(Files.exists(fresh));
        assertFalse(Files.exists(old));
        assertFalse(Files.exists(large));
    }

    /**
     * A package whose file entries hold their own names.
     */
    private Path zip(String name, String... entries) throws IOException {
        // The same name always gives the same path, so a later call with that name overwrites the
        // earlier package.
        Path zip = PathManager.getTempDirectory().resolve(name + ".zip");
        try (OutputStream out = Files.newOutputStream(zip); ZipOutputStream stream = new ZipOutputStream(out)) {
            for (String entry : entries) {
                stream.putNextEntry(new ZipEntry(entry));
                // Entries ending in a slash are folders and get no content.
                if (!entry.endsWith("/")) {
                    stream.write(entry.getBytes());
                }
                stream.closeEntry();
            }
        }
        return zip;
    }
}
