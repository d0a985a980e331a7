/*
 * Writes the fields of one release record to ver.dat in the app's files folder as a nested tag
 * document, and records success in a settings flag. Callers fill the public info object, then call
 * save.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class VersionStore
{
	private Context context;
	public VersionDetails info = null;

	public VersionStore(Context context)
	{
		this.context = context;
		this.info = new VersionDetails();
	}

	public void save()
	{
		File file = new File(FileUtils.filesDir + "ver.dat");
		if (file.exists())
		{
			FileUtils.deleteFile(FileUtils.filesDir + "ver.dat");
		}
		try (FileOutputStream stream = new FileOutputStream(FileUtils.filesDir + "ver.dat");
				OutputStreamWriter writer = new OutputStreamWriter(stream))
		{
			// Without a url nothing is written, which leaves an empty file, yet the flag is still
			// set to true.
			if ((this.info != null) && (this.info.url != null))
			{
				writer.write("<p2>");
				writer.write("<f1>");
				writer.write("<x>");
				writer.write(this.info.url);
				writer.write("</x>");
				writer.write("<y>");
				// A null text field still produces its empty tag pair, while the gid and icon tags
				// are written only when present.
				if (this.info.version != null)
					writer.write(this.info.version);
				writer.write("</y>");
				writer.write("<vcode>");
				writer.write("" + this.info.versionCode);
				writer.write("</vcode>");
				writer.write("<o1>");
				if (this.info.description != null)
					writer.write(this.info.description);
				writer.write("</o1>");
				writer.write("<m>");
				if (this.info.message != null)
					writer.write(this.info.message);
				writer.write("</m>");
				writer.write("<s>");
				if (this.info.summary != null)
					writer.write(this.info.summary);
				writer.write("</s>");
				if (this.info.gid != null)
				{
					writer.write("<pname>");
					writer.write(this.info.gid);
					writer.write("</pname>");
				}
				if (this.info.icon != null)
				{
					writer.write("<url1>");
					writer.write(this.info.icon);
					writer.write("</url1>");
				}
				writer.write("</f1>");
				writer.write("</p2>");
			}
			writer.close();
			stream.close();
			AppSettings.setLastVersionFlag(this.context, true);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while writing sets the flag to false.
			AppSettings.setLastVersionFlag(this.context, false);
		}
	}
}
