/*
 * Checks a zip file against a detached RSA signature. The task sets the launch manager's error
 * wording, then feeds the zip's bytes into a SHA256withRSA verifier that uses a public key loaded
 * from a class-path resource. It then downloads the signature for the given environment and
 * verifies it. A match returns true and a mismatch throws, so call never returns false.
 */
package com.welvovik.launcher.version;

import com.welvovik.launcher.manager.LaunchManager;
import com.welvovik.launcher.util.AbstractTask;
import com.welvovik.launcher.util.HttpManager;
import com.welvovik.launcher.util.PathManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class VerifyImageSignatureTask extends AbstractTask<Boolean> {

	private String environment;
	private Path zip;

	public VerifyImageSignatureTask(Path zip, String environment) {
		this.environment = environment;
		this.zip = zip;
	}

	@Override
	public Boolean call() throws Exception {
		// Sets the error wording before the check runs, so it is already in place if isGenuine
		// throws.
		updateManager();
		return isGenuine();
	}

	private void updateManager() {
		getManager().setOnErrorTitle("FAILED TO VERIFY");
		getManager().setOnErrorText("The authenticity of the application files could not be verified. Please try again later. If the issue persists, please inform your Welvovik Suite support contact.");
	}

	private byte[] loadPublicKeyFile() throws Exception {
		// With no leading slash, the resource name is resolved relative to this class's package.
		try (InputStream in = getClass().getResourceAsStream("app-image-pubkey.der")) {
			return in.readAllBytes();
		}
	}

	private boolean isGenuine() throws Exception {

		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		// The resource bytes must be an X.509-encoded RSA public key.
		X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(loadPublicKeyFile(), "RSA");
		PublicKey pubKey = keyFactory.generatePublic(pubKeySpec);

		Signature sig = Signature.getInstance("SHA256withRSA");
		sig.initVerify(pubKey);

		FileInputStream datafis = new FileInputStream(new File(getZip().toUri()));
		@SuppressWarnings("resource")
		BufferedInputStream bufin = new BufferedInputStream(datafis);

		byte[] buffer = new byte[1024];
		int len;
		while (bufin.available() != 0) {
			len = bufin.read(buffer);
			// Only len bytes go to update, so a short final read does not add stale bytes left
			// over from the previous chunk.
			sig.update(buffer, 0, len);
		}
		bufin.close();

		URL downloadURL = PathManager.getRepositorySignature(getEnvironment());
		Path path = HttpManager.download(downloadURL, ".sig");

		byte[] sigFileData = Files.readAllBytes(path);
		// The downloaded file is passed as the raw signature bytes.
		if (sig.verify(sigFileData)) {
			return true;
		} else {
			throw new Exception("Image signature verification failed");
		}

	}

	private LaunchManager getManager() {
		return LaunchManager.get();
	}

	private String getEnvironment() {
		return environment;
	}

	private Path getZip() {
		return zip;
	}

}
