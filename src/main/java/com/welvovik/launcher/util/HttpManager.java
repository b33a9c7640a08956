package com.welvovik.launcher.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Duration;

/**
 * Each call builds a fresh client, and any status other than 200, including other 2xx codes, is
 * thrown as InterruptedException naming the status and URL.
 */
public class HttpManager
{
	/**
	 * InputStream
	 * 
	 * @param path URL path
	 * @return The content as an InputStream
	 * @throws IOException
	 * @throws InterruptedException
	 * @throws URISyntaxException
	 */
	public static InputStream stream(URL path) throws IOException, InterruptedException, URISyntaxException
	{
		String content = get(path);
		// Encoded as UTF-8, as callers decode it; the body is already trimmed by get.
		return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
	}
	
	/**
	 * Get
	 * 
	 * @param path URL path
	 * @return The content as a String
	 * @throws IOException
	 * @throws InterruptedException
	 * @throws URISyntaxException
	 */
	public static String get(URL path) throws IOException, InterruptedException, URISyntaxException
	{
		HttpClient client = createClient(Duration.ofSeconds(60));
		HttpRequest request = createGetRequest(path, Duration.ofSeconds(60));
		HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
		
		if (response.statusCode() != 200)
		{
			throw new InterruptedException("Returned Status Code: " + response.statusCode() + " | " + path);
		}
		else
		{
			return response.body().trim();
		}
	}
	
	/**
	 * Post
	 * 
	 * @param path URL path
	 * @param formData The payload
	 * @return The content as a String
	 * @throws IOException
	 * @throws InterruptedException
	 * @throws URISyntaxException
	 */
	public static String post(URL path, String formData) throws IOException, InterruptedException, URISyntaxException
	{
		HttpClient client = createClient(Duration.ofSeconds(60));
		HttpRequest request = createPostRequest(path, formData, Duration.ofSeconds(60));
		HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
		
		if (response.statusCode() != 200)
		{
			throw new InterruptedException("Returned Status Code: " + response.statusCode() + " | " + path);
		}
		else
		{
			return response.body().trim();
		}
	}
	
	/**
	 * Download
	 * 
	 * @param path URL path
	 * @param extension The extension to use for the downloaded file.
	 * 
	 * @return The downloaded file as a Path
	 * 
	 * @throws IOException
	 * @throws InterruptedException
	 * @throws URISyntaxException
	 */
	public static Path download(URL path, String extension) throws IOException, InterruptedException, URISyntaxException
	{
		// Thirty minutes covers both connecting and waiting for the reply, which allows for large
		// packages.
		HttpClient client = createClient(Duration.ofMinutes(30));
		HttpRequest request = createGetRequest(path, Duration.ofMinutes(30));
		// The body is written to the temp file before the status is checked, so a non-200 reply
		// deletes that file. TRUNCATE_EXISTING clears any older content at that path.
		HttpResponse<Path> response = client.send(request, HttpResponse.BodyHandlers.ofFile(PathManager.getTempFile(extension), 
				StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE));
		
		if (response.statusCode() != 200)
		{
			Files.deleteIfExists(response.body());
			throw new InterruptedException("Returned Status Code: " + response.statusCode() + " | " + path);
		}
		else
		{
			return response.body();
		}
	}
	
	
	/**
	 * NORMAL follows redirects except from https to http, so such a reply reaches the status check
	 * instead.
	 */
	private static HttpClient createClient(Duration duration)
	{
		HttpClient client = HttpClient.newBuilder()
									  .connectTimeout(duration)
									  .followRedirects(HttpClient.Redirect.NORMAL)
									  .build();
		
		return client;
	}
	
	/**
	 * A reply not received within the duration raises HttpTimeoutException.
	 */
	private static HttpRequest createGetRequest(URL path, Duration duration) throws URISyntaxException
	{
		HttpRequest request = HttpRequest.newBuilder()
							             .uri(path.toURI())
							             .timeout(duration)
							             .GET()
							             .build();
		
		return request;
	}
	
	private static HttpRequest createPostRequest(URL path, String formData, Duration duration) throws URISyntaxException
	{
		// Only POST sends the User-Agent header. formData must already be URL-encoded to match the
		// Content-Type.
		HttpRequest request = HttpRequest.newBuilder()
						                 .uri(path.toURI())
						                 .timeout(duration)
						                 .POST(HttpRequest.BodyPublishers.ofString(formData))
						                 .setHeader("User-Agent", "Welvovik Suite Launcher (Java)")
						                 .setHeader("Content-Type", "application/x-www-form-urlencoded")
						                 .build();
		
		return request;
	}
	
}
