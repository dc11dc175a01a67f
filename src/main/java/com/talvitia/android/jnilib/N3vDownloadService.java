/*
 * Takes download requests by intent and runs them one at a time on the IntentService thread,
 * fetching each URL over HTTP GET into a temp file that is renamed onto the target path when the
 * stream ends. Jobs are recorded in two fixed tables of DownloadState slots, and one lock guards
 * the tables and the worker field. Jobs flagged for unpacking are passed by slot index to a lazily
 * started UnpackThread through a shared unbounded queue. The static running flag gates everything:
 * cancelAll sets it, and reset clears it and empties the tables, queue and worker. The static
 * helpers let callers enqueue work, ask for total download size, poll by URL, drop jobs or shut
 * down.
 */
package com.talvitia.android.jnilib;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.nvidia.devtech.NvAPKFileHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 *
 * This is an IntentService that downloads a file to the location specified by
 * the application and, if requested, queues it for unpacking.  The service
 * handles its requests one at a time.
 **/

public class N3vDownloadService extends IntentService
{
    // Flags passed with each download request.
    public final static int FLAG_DOWNLOAD = 1;
    /**
     * Bits are combined with OR, and onHandleIntent tests FLAG_DOWNLOAD and FLAG_UNPACK
     * separately, so one request may download, unpack or both.
     */
    public final static int FLAG_UNPACK = 2;
    /**
     * Turns on the extra console and logcat output in downloadWithRetries and performDownload.
     */
    public final static int FLAG_LOG = 128;

	/**
	 * Size of both slot tables; once all slots are taken, onHandleIntent drops new requests and
	 * enqueueDownload records nothing.
	 */
	static final int MAX_JOBS = 20;
	/**
	 * Milliseconds, as HttpURLConnection expects: 20 s to connect and 300 s for each blocking
	 * read.
	 */
	public final static int DEFAULT_CONNECT_TIMEOUT = 20000;
	public final static int DEFAULT_READ_TIMEOUT = 300000;

	/**
	 * Intent extra keys; EXTRA_CONNECT_TO and EXTRA_READ_TO carry the timeouts, while
	 * EXTRA_PENDING_INTENT and EXTRA_DOWNLOAD_URLS are used only by the size query.
	 */
	private static final String EXTRA_URL = "com.talvitia.android.jnilib.N3vDownloadService.URL";
	private static final String EXTRA_FILENAME = "com.talvitia.android.jnilib.N3vDownloadService.FILENAME";
	private static final String EXTRA_UNPACKDIR = "com.talvitia.android.jnilib.N3vDownloadService.UNPACKDIR";
	private static final String EXTRA_FLAGS = "com.talvitia.android.jnilib.N3vDownloadService.FLAGS";
	private static final String EXTRA_CONNECT_TO = "com.talvitia.android.jnilib.N3vDownloadService.CONNECT_TO";
	private static final String EXTRA_READ_TO = "com.talvitia.android.jnilib.N3vDownloadService.READ_TO";
	private static final String EXTRA_PENDING_INTENT = "com.talvitia.android.jnilib.N3vDownloadService.PENDING_INTENT";
	private static final String EXTRA_DOWNLOAD_URLS = "com.talvitia.android.jnilib.N3vDownloadService.DOWNLOAD_URLS";
	/**
	 * Actions that onHandleIntent dispatches before its default download handling.
	 */
	private static final String ACTION_SHUTDOWN = "com.talvitia.android.jnilib.N3vDownloadService.ACTION_SHUTDOWN";
	private static final String ACTION_GET_DOWNLOAD_SIZE = "com.talvitia.android.jnilib.N3vDownloadService.ACTION_GET_DOWNLOAD_SIZE";
	/**
	 * Counted separately for each call to downloadWithRetries.
	 */
	private static final int MAX_ATTEMPTS = 2; //per url

	/**
	 * Created on the first unpack request and set back to null by reset; it is read and written
	 * only while holding lock.
	 */
	private static UnpackThread worker = null;

	/**
	 * Guards activeJobs, pendingJobs and worker; network and file work run outside it.
	 */
	static final ReentrantLock lock = new ReentrantLock();
	/**
	 * Carries UnpackJob items to the worker; the type is raw, so any object can be offered.
	 */
	static final BlockingQueue queue = new LinkedBlockingQueue();

	// Set by cancelAll(); requests are only handled and downloads only run while it is set.
	static volatile boolean running = false;
	/**
	 * activeJobs holds requests the service thread has taken, and the slot index is passed to
	 * downloadWithRetries and UnpackJob. pendingJobs is filled by enqueueDownload on the caller's
	 * thread before the intent is handled.
	 */
	static DownloadState[] activeJobs = new DownloadState[MAX_JOBS];
	static DownloadState[] pendingJobs = new DownloadState[MAX_JOBS];


	/**
	 * Active slots are searched first, so if a URL is in both tables the active state is returned.
	 * Only the URL is compared; the first match wins, and null means no match.
	 */
	public static DownloadState findJob(String url)
	{
		lock.lock();
		try
		{
			for (int i=0; i<MAX_JOBS; ++i)
			{
				if (activeJobs[i] != null && activeJobs[i].sourceUrl.equals(url))
				{
					return activeJobs[i];
				}
			}

	    	for (int i=0; i<MAX_JOBS; ++i)
	    	{
	    		if (pendingJobs[i] != null && pendingJobs[i].sourceUrl.equals(url))
	    		{
	    			return pendingJobs[i];
	    		}
	    	}

		}
		finally
		{
			lock.unlock();
		}

		return null;
	}


	/**
	 * Makes one download attempt. currentPhase records the current step so that an IOException
	 * maps to a device or a network failure. readToEnd false lets a clear running flag stop the
	 * copy, and resumeable allows append mode and skipping.
	 */
	protected static DownloadStatus performDownload(
			String url,
			File tempfile,
			String target,
			DownloadState job,
			int connectTimeOut,
			int readTimeOut,
			boolean isLogging,
			boolean readToEnd,
			boolean resumeable
	)
	{
    	JobStep currentPhase = JobStep.Connect;
        DownloadStatus result = DownloadStatus.DS_Undefined;

        // Counts the bytes copied in this call; progress is derived from it.
        long lengthOfTempFile = 0L;

        HttpURLConnection urlConnection = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try
    	{
        	URL requestUrl = new URL(url);
            urlConnection = (HttpURLConnection)requestUrl.openConnection();
            urlConnection.setConnectTimeout(connectTimeOut);
            urlConnection.setReadTimeout(readTimeOut);
            urlConnection.setRequestMethod("GET");
            // For an HTTP error status, getInputStream throws, and because the phase is still
            // Connect the result is DS_FailureNetwork.
            urlConnection.connect();
            in = new BufferedInputStream(urlConnection.getInputStream());

            currentPhase = JobStep.SetupTarget;
			// Opening the temp file can fail on a full disk or a missing permission, and the
			// SetupTarget phase turns that into DS_FailureDevice.
			out = new BufferedOutputStream(new FileOutputStream(tempfile, resumeable && lengthOfTempFile > 0));

			try
			{
				// getURL gives the final URL after any redirects; any error here is ignored
				// because the value is only printed.
				String actualUrl = urlConnection.getURL().toString();
				System.out.println("Actual URL is " + actualUrl);
			}
			catch (Throwable e)
			{}

	        currentPhase = JobStep.Read;
            if (resumeable && lengthOfTempFile > 0)
            {
            	System.out.println("Resuming download. Skipping " + lengthOfTempFile + " bytes");
                in.skip(lengthOfTempFile);
            }

            // getContentLength returns -1 when the server sends no length.
            long remoteTempFileLength = urlConnection.getContentLength();
            System.out.println("Downloading file of length " + remoteTempFileLength);

            byte[] buffer = new byte[8192];
            int bytesRead = 0;

            // loop until end-of-file (bytesRead <= 0) or cancellation
            while ((bytesRead = in.read(buffer)) > 0)
            {
				lengthOfTempFile += bytesRead;

				// The value is a fraction, not a percent: after 4096 of 8192 bytes it is 0.5.
				if (job != null)
					job.progressPercent = (float) lengthOfTempFile / remoteTempFileLength;

				// The phase is Copy only around the write, so a disk error counts as a device
				// failure, and it returns to Read before the next read.
				currentPhase = JobStep.Copy;
				out.write(buffer, 0, bytesRead);

				// Only a call without readToEnd stops here, and only once running is clear. The
				// rename is skipped and the temp file is left in place, and job status is not set.
				// downloadFileNow passes readToEnd true, so it always reads to end of stream.
				if (!readToEnd && !running)
				{
					result = DownloadStatus.DS_Cancelled;
					return result;
				}

				currentPhase = JobStep.Read;
			}

            if (isLogging) System.out.println("downloadFile complete");

			currentPhase = JobStep.Rename;
			// The temp file is the target path with "xz" appended, and it only becomes the target
			// after end of stream.
			tempfile.renameTo(new File(target));
            result = DownloadStatus.DS_Successful;

			if (job != null)
			{
				// Only success sets finished here; on failure the catch sets status, and
				// downloadWithRetries sets finished.
				job.finished = true;
				job.status = DownloadStatus.DS_Successful;
			}

            currentPhase = JobStep.Cleanup;

            urlConnection.disconnect();
        }
        catch (IOException e /* java.net.MalformedURLException, java.io.FileNotFoundException */)
        {
			// Example: a read timeout in the Read phase gives DS_FailureNetwork, while a full disk
			// during the write, in the Copy phase, gives DS_FailureDevice.
			switch (currentPhase)
			{
				case SetupTarget:
				case Copy:
				case Rename:
					result = DownloadStatus.DS_FailureDevice;
					break;

				case Connect:
				case Read:
				case Cleanup:
					result = DownloadStatus.DS_FailureNetwork;
					break;

				default:
					result = DownloadStatus.DS_FailureOther;
					break;

			}

			if (job != null)
				job.status = result;

            if (isLogging) {
				System.out.println("downloadFile exception 0.");
				System.out.println("downloadFile exception 0.1 " + e.getMessage());
			}

            // Try to read the error stream and get any explanation text.
            if (isLogging) {
				try {
					// At most 1024 bytes are taken in one read. Any Throwable other than an
					// IOException, such as getErrorStream returning null when there is no error
					// body, sets the label to an empty string.
					InputStream stream = urlConnection.getErrorStream();
					byte[] buffer = new byte[1024];
					stream.read(buffer);
					String errorText = new String(buffer);
					if (job != null)
					    job.label = errorText;
					System.out.println("downloadFile exception 0.2 " + errorText);
				} catch (IOException e1) {
					System.out.println("downloadFile exception getting error stream.");
				} catch (Throwable e2) {
                    if (isLogging) {
                        System.out.println("Some other error." + e2.toString());
                    }
                    if (job != null)
                        job.label = "";
                }
            }
			// The checksum field receives the exception message.
			if (job != null)
                job.checksum = e.getMessage();

            // On any IOException the partial temp file is deleted, so the next attempt starts from
            // an empty file.
            if (tempfile.exists())
				tempfile.delete();
        }
        finally
        {
			// Runs on every path, including the cancelled early return; out is flushed before it
			// is closed.
			System.out.println("Closing files etc.");
			closeQuietly(in);
			flushQuietly(out);
			closeQuietly(out);
			disconnectQuietly(urlConnection);
		}

        return result;
    }


    /**
     * Runs on the caller's thread with no job slot and no logging, and it reads to end of stream
     * without checking running. Example: "/data/a.pak" is first written to "/data/a.pakxz".
     */
    public static DownloadStatus downloadFileNow(String url, String filename)
	{
    	String tempFilename = filename + "xz";

		File tempfile = new File(tempFilename);
		File parentFile = tempfile.getParentFile();
		parentFile.mkdirs();

		return performDownload(url, tempfile, filename, null, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT, false, true, false);
	}


    /**
     * onHandleIntent returns at once while running is clear, so this must be called before
     * requests are processed.
     */
    public static void cancelAll()
    {
    	running = true;
    }

	/**
	 * Every download and unpack succeeded: like reset, the service stops taking requests, and the
	 * unpack worker leaves its loop at once.
	 */
	public static void completeAll()
	{
		// reset clears the queue first, so this marker with a null service and index -1 is the
		// only entry left for the worker.
		reset();
		queue.offer(new UnpackJob(null, -1));
	}


	/**
	 * Records a pending slot and then always sends the intent, even for a duplicate or when no
	 * slot is free. The pending state keeps the connect timeout in downloadedBytes, the read
	 * timeout in totalBytes and unzipDir in version.
	 */
	public static void enqueueDownload(Context context, String url, String filename, String unzipDir, int connectTimeout, int readTimeout, int flags)
    {
    	System.out.println("N3vDownloadService.StartDownload. Queueing  url: " + url + "   filename: " + filename);

		// Filter out any duplicate jobs -- ie a job with the same url and filename
		int firstEmptySlot = -1;
		boolean isDuplicate = false;
		lock.lock();
		try
		{
			// Example: with slot 0 matching neither URL nor filename, slot 1 empty and slot 2
			// full, firstEmptySlot ends at 1. A duplicate ends the scan early, and nothing is
			// stored.
			for (int i=0; i<MAX_JOBS; ++i)
			{
				if (pendingJobs[i] != null)
				{
					if (pendingJobs[i].sourceUrl.equals(url) && pendingJobs[i].targetPath.equals(filename))
					{
						isDuplicate = true;
						break;
					}
				}
				else
				{
					if (firstEmptySlot < 0)
						firstEmptySlot = i;
				}
			}

			// Fill the first empty slot, if any; the request is sent to the service either way
			if (!isDuplicate && firstEmptySlot >= 0)
			{
				pendingJobs[firstEmptySlot] = new DownloadState();
				pendingJobs[firstEmptySlot].sourceUrl = url;
				pendingJobs[firstEmptySlot].targetPath = filename;
				pendingJobs[firstEmptySlot].version = unzipDir;
				// downloadedBytes and totalBytes hold the timeouts, in the same way onHandleIntent
				// fills activeJobs and downloadWithRetries reads them.
				pendingJobs[firstEmptySlot].downloadedBytes = connectTimeout;
				pendingJobs[firstEmptySlot].totalBytes = readTimeout;
				pendingJobs[firstEmptySlot].setFlags(flags);
			}
		}
		finally
		{
			lock.unlock();
		}
		
        Intent downloadIntent = new Intent(context, N3vDownloadService.class);
        downloadIntent.putExtra(EXTRA_URL, url);
        downloadIntent.putExtra(EXTRA_FILENAME, filename);
        downloadIntent.putExtra(EXTRA_FLAGS, flags);
		downloadIntent.putExtra(EXTRA_CONNECT_TO, connectTimeout);
		downloadIntent.putExtra(EXTRA_READ_TO, readTimeout);

		if (unzipDir != null)
        	downloadIntent.putExtra(EXTRA_UNPACKDIR, unzipDir);

        context.startService(downloadIntent);
    }

    
    /**
     * Only items with both doDownload and active set are sent. Example: if two of three items
     * qualify, the array has length 2. The total comes back through the PendingIntent.
     */
    public static void queryDownloadSize(Context context, DownloadItem[] items, PendingIntent result)
    {
    	Intent downloadIntent = new Intent(context, N3vDownloadService.class);
    	downloadIntent.setAction(ACTION_GET_DOWNLOAD_SIZE);
        downloadIntent.putExtra(EXTRA_PENDING_INTENT, result);

		// Convert to array of strings
		int urlCount = 0;
		for (DownloadItem item : items)
		{
			// Two passes: the first counts active items to download to size the array exactly,
			// the second fills it.
			if (item.doDownload && item.active)
			{
				++urlCount;
			}
		}

		int counter = 0;
		String[] downloadUrls = new String[urlCount];
		for (DownloadItem item : items)
		{
			if (item.doDownload && item.active)
			{
				downloadUrls[counter++] = item.url;
			}
		}

		downloadIntent.putExtra(EXTRA_DOWNLOAD_URLS, downloadUrls);

        context.startService(downloadIntent);
    }
    

	/**
	 * Runs on the service thread and opens one GET connection per URL without setting timeouts. A
	 * URL whose connection or stream fails is logged and adds nothing. Example: lengths 1000 and
	 * -1 give 1000.
	 */
	private void reportDownloadSize(Intent intent)
	{
 		String[] downloadUrls = intent.getStringArrayExtra(EXTRA_DOWNLOAD_URLS);

    	long durango_size = 0;
    	
        if (downloadUrls != null)
        {
	        for(String urlString : downloadUrls)
	        {
	        	InputStream in = null;
	        	HttpURLConnection urlConnection = null;
	        	try
				{
	        		URL url = new URL(urlString);
	                urlConnection = (HttpURLConnection)url.openConnection();
	                urlConnection.setRequestMethod("GET");
	                urlConnection.connect();
	        		
	        		long fileSize = urlConnection.getContentLength();
	        		try
					{
	        			in = urlConnection.getInputStream();
	        			
	        			// if we got here, we can read the file from the server!
	        			durango_size += Math.max(fileSize, 0);
	            		// Only URLs whose input stream opens are added. A length of -1 for an
	            		// unknown size adds nothing.
	            		Log.i(N3vMainActivity.appName, "Size for " + urlString + ": " + fileSize + " bytes.  total: " + durango_size);
	        		}
	        		catch (IOException iOException)
	        		{
	            		Log.e(N3vMainActivity.appName, "Excetion occurred while attempting to get stream from connection for: " + urlString);
	        		}
				}
	            catch (IOException iOException)
	    		{
	        		Log.e(N3vMainActivity.appName, "Excetion occurred while attempting to determine download size.", iOException);
	    		}
	            finally
	            {
	            	closeQuietly(in);
	            	disconnectQuietly(urlConnection);
	            }
	       }
        }
        
		PendingIntent pendingResult = (PendingIntent) intent.getParcelableExtra(EXTRA_PENDING_INTENT);
        // Without a PendingIntent the total is computed and then discarded.
        if (pendingResult != null)
        {
            try
            {
        		Intent result = new Intent();
        		result.putExtra(N3vDownloadActivity.EXTRA_DOWNLOAD_SIZE, durango_size);
        		// The total goes under N3vDownloadActivity.EXTRA_DOWNLOAD_SIZE as a long; send
        		// throws CanceledException if the caller's PendingIntent is no longer valid.
        		pendingResult.send(getApplicationContext(), 0, result);
            }
            catch (PendingIntent.CanceledException e)
            {
        		Log.e(N3vMainActivity.appName, "Excetion occurred while attempting to return the pending intent to caller.", e);
            }
        }	 
	}

    /**
     * Null-safe, and it logs an IOException instead of throwing, so cleanup in a finally block
     * goes on to the next resource.
     */
    public static void closeQuietly(Closeable closeable)
    {
        if (closeable != null)
        {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(N3vMainActivity.appName, "myClose exception 0.", e);
            }
        }
    }

    /**
     * Null-safe and logs an IOException instead of throwing, the same as closeQuietly.
     */
    public static void flushQuietly(Flushable flushable)
    {
        if (flushable != null)
        {
            try {
            	flushable.flush();
            } catch (IOException e) {
            	Log.e(N3vMainActivity.appName, "myFlush exception 0.", e);
            }
        }
    }


    /**
     * Gets the Context from the NvAPKFileHelper instance, so that instance must hold one before
     * this is called.
     */
    public static void startDownload(String url, String filename, String unzipDir, int connectTimeout, int readTimeout, int flags)
    {
    	Context context = NvAPKFileHelper.getInstance().getContext();
        enqueueDownload(context, url, filename, unzipDir, connectTimeout, readTimeout, flags);
    }


	/**
	 * Pending entries with the URL are always removed. Active ones are removed when forced or when
	 * the listed state holds, for example finished, status DS_FailureNetwork, unpacked and not
	 * downloadDone.
	 */
	public static void clearJobs(String sourceUrl, boolean forceClearActive)
	{
		lock.lock();
		try
		{
			for (int i=0; i<MAX_JOBS; ++i)
			{
				if (activeJobs[i] != null)
				{
					if (activeJobs[i].sourceUrl.equals(sourceUrl))
					{
						// If forceClearActive, then no need to check finished nor unpack states.
						if (forceClearActive || (activeJobs[i].finished && activeJobs[i].status != DownloadStatus.DS_Successful && activeJobs[i].unpacked && !activeJobs[i].downloadDone))
						{
							activeJobs[i] = null;
						}
					}
				}

				if (pendingJobs[i] != null)
				{
					if (pendingJobs[i].sourceUrl.equals(sourceUrl))
					{
						pendingJobs[i] = null;
					}
				}
			}
		}
		finally
		{
			lock.unlock();
		}
	}


	/**
	 * Catches any Throwable, not only IOException.
	 */
	public static void disconnectQuietly(HttpURLConnection urlConnection)
	{
		try
		{
			if (urlConnection != null)
				urlConnection.disconnect();
		}
		catch (Throwable err)
		{
			Log.e(N3vMainActivity.appName, "myDisconnect exception 0.", err);
		}
	}


	/**
	 * The action is handled in order after earlier intents, and only while running is set; the
	 * service thread then calls reset.
	 */
	public static void requestShutdown()
	{
		Context context = NvAPKFileHelper.getInstance().getContext();
		Intent downloadIntent = new Intent(context, N3vDownloadService.class);
	    downloadIntent.setAction(ACTION_SHUTDOWN);
		context.startService(downloadIntent);
	}


	/**
	 * The name is given to the IntentService for its worker thread.
	 */
	public N3vDownloadService()
    {
        super("N3vDownloadService");
    }



    /**
     * Sends a request with no unpack directory, the default timeouts and FLAG_LOG as the only
     * flag.
     */
    public static void download(String source, String targetPath)
	{
		N3vDownloadService.startDownload(
				source,
				targetPath,
				null, // unpack dir
				N3vDownloadService.DEFAULT_CONNECT_TIMEOUT,
				N3vDownloadService.DEFAULT_READ_TIMEOUT,
				N3vDownloadService.FLAG_LOG		// flags
		);
	}


	/**
	 * A download in progress is not interrupted directly, but performDownload called with
	 * readToEnd false returns DS_Cancelled after its next chunk once running is clear.
	 */
	public static void reset()
	{
		running = false;
		// After reset running is clear, so onHandleIntent ignores every request until cancelAll
		// is called again.
		queue.clear();

		lock.lock();
		try
		{
			// Dropping the worker makes the next unpack request start a new UnpackThread.
			worker = null;

			for (int i=0; i<MAX_JOBS; ++i)
			{
	    		activeJobs[i] = null;
	    		pendingJobs[i] = null;
			}
		}
		finally
		{
			lock.unlock();
		}
	}


	// Returns false while any job is still unfinished or not yet unpacked.
	public static boolean isIdle()
	{
		lock.lock();
		try
    	{
			// Both tables are scanned, and when both are empty the result is true.
			for (int i=0; i<MAX_JOBS; ++i)
	    	{
	    		if (activeJobs[i] != null)
				{
					if (activeJobs[i].finished == false || activeJobs[i].unpacked == false)
					{
						return false;
					}
				}

				if (pendingJobs[i] != null)
				{
					if (pendingJobs[i].finished == false || pendingJobs[i].unpacked == false)
					{
						return false;
					}
				}
	    	}
    	}
    	finally
    	{
    		lock.unlock();
    	}

    	return true;
	}


	/**
	 * The slot is read under the lock and the download then runs without it. If the slot was
	 * emptied before this point, for example by reset, DS_NoJob is returned. The connect and read
	 * timeouts come from job.downloadedBytes and job.totalBytes.
	 */
	protected DownloadStatus downloadWithRetries(String sourceUrl, String targetPath, int index)
	{
		Log.d(N3vMainActivity.appName, "downloadFile for url " + sourceUrl);

    	DownloadStatus status = DownloadStatus.DS_FailureOther;

		DownloadState job = null;
		lock.lock();
		try
    	{
			job = activeJobs[index];
		}
		finally
		{
			lock.unlock();
		}

		if (job != null)
		{
			boolean isLogging = (job.flags & N3vDownloadService.FLAG_LOG) != 0;

			String tempFilename = targetPath + "xz";
			File tempfile = new File(tempFilename);
			File parentFile = tempfile.getParentFile();
			parentFile.mkdirs();

			int tries = 0;
			// At most MAX_ATTEMPTS (2) tries. A DS_Cancelled result also ends the loop, since it
			// is only returned once running is clear. If running is clear on entry, the job
			// ends as DS_FailureOther without any attempt.
			while (running)
			{
				if (tries >= MAX_ATTEMPTS)
					break;
				++tries;

				if (isLogging)
				{
					Log.d(N3vMainActivity.appName, "Download loop attempt " + tries + " of " + MAX_ATTEMPTS);
				}

				status = performDownload(
						sourceUrl,
						tempfile,
						targetPath,
						job,
						job.downloadedBytes,
						job.totalBytes,
						isLogging,
						false,
						true
				);


				// performDownload has already marked the job finished and successful.
				if (status == DownloadStatus.DS_Successful)
				{
					return DownloadStatus.DS_Successful;
				}

				// A device failure ends the loop with no further attempt.
				if (status == DownloadStatus.DS_FailureDevice)
				{
					Log.e(N3vMainActivity.appName, "Download failed. (status: " + status + ").  (Probably no space or permission problem).  Aborting");
					break;
				}

				// Example: two network failures log "Retrying (attempt 2 of 2)" and then
				// "Aborting", the loop check stops at tries 2, and the job ends finished with
				// DS_FailureNetwork.
				if (isLogging)
				{
					if (tries < MAX_ATTEMPTS)
					{
						Log.e(N3vMainActivity.appName, "Download failed. (status: " + status + ").  Retrying (attempt " + (tries + 1) + " of " + MAX_ATTEMPTS + ").");
					}
					else
					{
						Log.e(N3vMainActivity.appName, "Download failed. (status: " + status + ").  Aborting");
					}
				}
			}

			// Reached on every path except success, DS_Cancelled included.
			Log.e(N3vMainActivity.appName, "Download failed. (status: " + status + ").  exit loop");

			job.finished = true;
			job.status = status;
		}
		else
		{
			status = DownloadStatus.DS_NoJob;
		}

		return status;
	}


    /**
     * Handles the shutdown and size actions, then claims an active slot for the URL, downloads
     * under a wake lock and queues an unpack task as the flags require.
     */
    @Override
	protected void onHandleIntent(Intent intent)
	{
		if (!running)
		{
			return;
		}

		String action = intent.getAction();
		if (action != null)
		{
			if (action.equals(ACTION_SHUTDOWN))
			{
				reset();
				return;
			}
			else if (action.equals(ACTION_GET_DOWNLOAD_SIZE))
			{
				reportDownloadSize(intent);
				return;
			}
		}

		// Retrieve source URL and target path from intent extras
	    String url = intent.getStringExtra(EXTRA_URL);
	    String filename= intent.getStringExtra(EXTRA_FILENAME);

		int index = -1;
		int flags;
		lock.lock();
		try
		{
			int spare = -1;
			// If the URL is already active and its slot cannot be replaced, the request is
			// dropped. Example: a job that is finished and unpacked, has FLAG_DOWNLOAD and ended
			// with DS_FailureNetwork is replaced in its own slot, even when an earlier slot is
			// empty.
			for (int i=0; i<MAX_JOBS; ++i)
			{
				if (activeJobs[i] != null)
				{
					if (activeJobs[i].sourceUrl.equals(url))
					{
						// Replace the job only if it finished and was unpacked but its download failed
						// or it still needs unpacking and is not done

						boolean isJobFinished = activeJobs[i].finished;
						boolean isUnpacked = activeJobs[i].unpacked;
						boolean isDownloadSuccessful = activeJobs[i].status == DownloadStatus.DS_Successful;
						boolean isDownloadDone = activeJobs[i].downloadDone;
						boolean needUnpack = (activeJobs[i].flags & N3vDownloadService.FLAG_UNPACK) != 0;
						boolean needDownload = (activeJobs[i].flags & N3vDownloadService.FLAG_DOWNLOAD) != 0;

						if (isJobFinished && isUnpacked &&
							((needDownload && !isDownloadSuccessful) || (needUnpack && !isDownloadDone)))
						{
							activeJobs[i] = null;
							spare = i;
							break;
						}
						else
						{
							return;
						}
					}
				}
				else
				{
					if (spare < 0)
						spare = i;
				}
			}

			// Every slot holds some other URL, so the request is dropped with only a console
			// message.
			if (spare < 0)
			{
				System.out.println("N3vDownloadService. No spare download slots available for download.");
				return;
			}

    		activeJobs[spare] = new DownloadState();
    		activeJobs[spare].sourceUrl = url;
    		activeJobs[spare].targetPath = filename;
			// The defaults apply when an extra is missing, and flags default to FLAG_DOWNLOAD with
			// FLAG_LOG.
			activeJobs[spare].downloadedBytes = intent.getIntExtra(EXTRA_CONNECT_TO, DEFAULT_CONNECT_TIMEOUT);
			activeJobs[spare].totalBytes = intent.getIntExtra(EXTRA_READ_TO, DEFAULT_READ_TIMEOUT);
			flags = intent.getIntExtra(EXTRA_FLAGS, N3vDownloadService.FLAG_DOWNLOAD | N3vDownloadService.FLAG_LOG);
    		activeJobs[spare].setFlags(flags);

			if ((flags & N3vDownloadService.FLAG_UNPACK) != 0)
			{
				activeJobs[spare].version = intent.getStringExtra(EXTRA_UNPACKDIR);
			}

    		index = spare;
		}
		finally
		{
			lock.unlock();
		}

		if ((flags & N3vDownloadService.FLAG_DOWNLOAD) != 0)
		{
			// A partial wake lock keeps the CPU running during the download; it is released after
			// the catch, so a thrown error does not leave it held.
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "N3vDownloadService.wakeLock_download");
			wl.acquire();

			try
			{
				downloadWithRetries(url, filename, index);
			}
			catch (Throwable t)
			{
				Log.e(N3vMainActivity.appName, "N3vDownloadService::onHandleIntent: Exception while downloading", t);
				// The slot is marked finished and failed, so isIdle and the replacement check
				// treat the job as ended.
				activeJobs[index].status = DownloadStatus.DS_FailureOther;
				activeJobs[index].finished = true;
			}

			wl.release();
		}

		// The unpack task is queued whether or not the download succeeded. UnpackJob receives
		// only the slot index.
		if ((flags & N3vDownloadService.FLAG_UNPACK) != 0)
		{
			lock.lock();
			try
			{
				// Started at most once until reset, under the lock, with this service passed in.
				if (worker == null)
				{
					worker = new UnpackThread(this);
					worker.start();
				}

				// offer does not block; the queue has no bound, so every task is queued.
				queue.offer(new UnpackJob(this, index));
			}
			finally
			{
				lock.unlock();
			}
		}
	}

}
