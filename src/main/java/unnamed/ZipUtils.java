/*
 * Extracts zip archives and feeds extraction progress into shared GameUpdater counters. unzip
 * walks the entries in order and throws on any entry whose canonical path leaves the target
 * directory. It skips files already present unless an update is running. Each entry's byte count
 * goes through reportProgress, which adds it to zipBytesDone and publishes it as a percentage of
 * totalZipSize. zipUncompressedSize sums the decompressed bytes of all file entries.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public final class ZipUtils
{
	public static void unzip(String zipFilePath, String destDir) throws ZipException, IOException
	{
		Log.info("-> Unzip " + zipFilePath + " to " + destDir);
		int BUFFER = 2048;
		File file = new File(zipFilePath);

		FileInputStream fis = new FileInputStream(file);
		ZipInputStream zip = new ZipInputStream(new BufferedInputStream(fis));
		ZipEntry entry;

		new File(destDir).mkdir();
		// Canonical paths resolve ".." and links, so an entry "../x" under /d becomes /x and fails
		// the isInside check.
		String basePath = new File(destDir, "").getCanonicalPath();
		while ((entry = zip.getNextEntry()) != null)
		{
			String currentEntry = entry.getName();

			File destFile = new File(destDir, currentEntry);
			if (!isInside(basePath, destFile))
			{
				zip.close();
				fis.close();
				throw new ZipException("Entry is outside of the target directory: " + currentEntry);
			}
			// Existing files are overwritten only while GameUpdater.updating and active are both
			// true. Otherwise the entry is read through just to count its bytes.
			if (destFile.exists() && (!GameUpdater.updating || !GameUpdater.active))
			{
				// Existing files are skipped but still counted for progress
				int progress = 0;
				byte[] data = new byte[BUFFER];
				int currentByte;
				while ((currentByte = zip.read(data, 0, BUFFER)) != -1)
				{
					progress += currentByte;
				}
				reportProgress(progress);
				continue;
			}

			File destinationParent = destFile.getParentFile();
			// Parents are created here so nested entries extract even when their directory entries
			// are absent or come later.
			destinationParent.mkdirs();

			int progress = 0;

			if (!entry.isDirectory())
			{
				byte[] data = new byte[BUFFER];
				try (FileOutputStream fos = new FileOutputStream(destFile);
					BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER))
				{
					int currentByte;
					while ((currentByte = zip.read(data, 0, BUFFER)) != -1)
					{
						dest.write(data, 0, currentByte);
						progress += currentByte;
					}
					dest.flush();
				}
			}
			reportProgress(progress);
		}

		zip.close();
		fis.close();
	}

	private static boolean isInside(String basePath, File file) throws IOException
	{
		String filePath = file.getCanonicalPath();
		if (filePath.equals(basePath))
			return true;
		// The separator keeps sibling paths out: with base /d, the path /d2/x fails the /d/ prefix
		// test.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.startsWith(prefix);
	}

	public static long zipUncompressedSize(String zipFilePath)
	{
		long size = 0;
		int BUFFER = 2048;
		File file = new File(zipFilePath);
		try (FileInputStream fis = new FileInputStream(file);
			ZipInputStream zip = new ZipInputStream(new BufferedInputStream(fis)))
		{
			ZipEntry entry;

			while ((entry = zip.getNextEntry()) != null)
			{
				if (entry.isDirectory())
					continue;
				byte[] data = new byte[BUFFER];
				int currentByte;
				while ((currentByte = zip.read(data, 0, BUFFER)) != -1)
				{
					size += currentByte;
				}

			}

		}
		catch (IOException e)
		{
			Log.logException(e);
		}
		return size;
	}

	public static void reportProgress(int bytes)
	{
		GameUpdater.zipBytesDone += bytes;
		float progress = ((float) GameUpdater.zipBytesDone / GameUpdater.totalZipSize) * 100;
		// For example, 512 of 2048 bytes gives 25%, and the value is capped at 100.
		progress = Math.min(100, progress);
		LauncherState.setProgress(progress + "", Translations.translate("update.extract") + " " + Math.round(progress) + "%");
	}
}
