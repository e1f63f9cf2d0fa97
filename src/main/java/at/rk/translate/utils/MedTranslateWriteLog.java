/*
 * A lazily created singleton that writes a log file in the root of external storage. Each write
 * opens the file, writes once and closes it again. createNewLog empties the file by writing
 * nothing without append mode. Write errors are printed and swallowed, while readLog passes its
 * IOException to the caller.
 */
package at.rk.translate.utils;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

/** The log of what was asked and answered, kept in a file on the external storage. */
public class MedTranslateWriteLog
{
	private static final String LOG_FILE = "medTranslate.log";
	private static MedTranslateWriteLog instance;

	private MedTranslateWriteLog()
	{
	}

	/**
	 * Synchronized, so two threads calling this at once cannot create two instances.
	 */
	public static synchronized MedTranslateWriteLog getInstance()
	{
		if (instance == null)
		{
			instance = new MedTranslateWriteLog();
		}
		return instance;
	}

	private File getLogFile()
	{
		return new File(Environment.getExternalStorageDirectory(), LOG_FILE);
	}

	public void createNewLog()
	{
		write("", false);
	}

	public void appendLog(String text)
	{
		write(text, true);
	}

	private void write(String text, boolean append)
	{
		try
		{
			FileWriter writer = new FileWriter(getLogFile(), append);
			writer.write(text);
			writer.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public String readLog() throws IOException
	{
		File file = getLogFile();
		byte[] data = new byte[(int) file.length()];
		// A log file that does not exist yet throws FileNotFoundException here.
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		in.readFully(data);
		in.close();
		// The bytes are decoded with the platform's default charset.
		return new String(data);
	}
}
