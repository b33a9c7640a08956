/*
 * Installs a downloaded package by extracting its zip into the environment's application
 * directory, then deleting the zip. Install error messages go to the LaunchManager first. Entries
 * are streamed one at a time, with directories and files created through PathManager and each
 * file's bytes copied in; any I/O failure propagates out of call and leaves the zip in place. call
 * returns true whenever unzip finishes without throwing.
 */
package com.welvovik.launcher.version;

import com.welvovik.launcher.manager.LaunchManager;
import com.welvovik.launcher.util.AbstractTask;
import com.welvovik.launcher.util.PathManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipTask extends AbstractTask<Boolean> {

    private String environment;
    private Path zip;

    public UnzipTask(Path zip, String environment) {
        this.zip = zip;
        this.environment = environment;
    }

    @Override
    public Boolean call() throws IOException {
        getManager().setOnErrorTitle("Failed to Install");
        getManager().setOnErrorText("Unable to install the application. " +
                "An error occurred with unzipping and installing the Welvovik Suite image.");
        unzip();
        return true;
    }

    private void unzip() throws IOException {
        // Open the zip file and extract the contents
        Path destination = PathManager.getApplicationEnvironmentDirectory(getEnvironment());

        // A missing zip is not an error: nothing is extracted or deleted, and call still returns
        // true.
        if(Files.exists(getZip())) {
            int bufferSize = 1024;

            try(ZipInputStream zipStream = new ZipInputStream(Files.newInputStream(getZip()))) {
                ZipEntry zipEntry = zipStream.getNextEntry();
                // Only the first entry is checked here; a null later on just ends the loop
                // normally.
                if(zipEntry == null)
                    throw new IOException("Zip is empty of any content entries.");
                // instanceof works as a null check, since getNextEntry returns null after the last
                // entry.
                while(zipEntry instanceof ZipEntry) {
                    // Entry names resolve against the destination, so a name such as ../x
                    // normalizes to a path outside it and is rejected by the check below.
                    Path newPath = new File(destination.toFile(), zipEntry.getName()).toPath();
                    // Reject entries that would resolve outside the destination directory
                    if(!newPath.normalize().startsWith(destination.normalize()))
                        throw new IOException("Zip entry is outside of the target directory: " + zipEntry.getName());

                    if(zipEntry.isDirectory())
                        PathManager.createDirectories(newPath);
                    else {
                        PathManager.createFile(newPath);
                        // Save the file
                        try(FileOutputStream outputStream = new FileOutputStream(newPath.toFile())) {
                            byte[] buffer = new byte[bufferSize];
                            int length = 0;

                            // read returns bytes from the current entry only and -1 at its end, so
                            // this copies exactly one file's content in chunks of up to 1024
                            // bytes.
                            while((length = zipStream.read(buffer)) > 0)
                                outputStream.write(buffer, 0, length);
                        }
                    }
                    zipStream.closeEntry();
                    zipEntry = zipStream.getNextEntry();
                }
            }
            // Reached only once every entry has been extracted.
            Files.delete(getZip());
        }
    }

    private String getEnvironment() { return this.environment; }

    private LaunchManager getManager() { return LaunchManager.get(); }

    private Path getZip() { return this.zip; }

}
