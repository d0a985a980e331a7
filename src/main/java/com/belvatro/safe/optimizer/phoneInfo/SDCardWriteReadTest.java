/*
 * Shows SD card details and measures the card's write and read speed in MB/s. onCreate binds the
 * detail views, fills them via showDeviceInfo, binds the progress and result views, then starts
 * SpeedTestThread. testWriteSpeed writes a temporary file on external storage and reports progress
 * and the write speed to ProgressHandler. In its finally block it runs testReadSpeed, which reads
 * the same file, reports read progress and speed, and deletes the file. Progress runs from 5 to 70
 * while writing and from 85 to 100 while reading, and the static getters let the handler and
 * thread reach the views.
 */
package com.belvatro.safe.optimizer.phoneInfo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import com.belvatro.safe.optimizer.R;

import unnamed.BackClickListener;
import unnamed.DeviceStorageInfo;
import unnamed.PropertyReader;
import unnamed.ProgressHandler;
import unnamed.SpeedTestThread;
import unnamed.ActivityTracker;

public class SDCardWriteReadTest extends Activity {

	private TextView nameText;
	private TextView releaseText;
	private TextView oemText;
	private TextView serialText;
	private TextView cidText;
	private TextView csdText;
	private TextView scrText;
	
	private ProgressBar progressBar;
	private TextView progressText;
	
	private LinearLayout resultLayout;
	private LinearLayout speedLayout;
	private TextView writeSpeedText;
	private TextView readSpeedText;
	
	private TextView statusText;

	// 供外部的Handler和线程访问界面控件
	public static TextView getReadSpeedText(SDCardWriteReadTest test) {
		return test.readSpeedText;
	}

	public static TextView getWriteSpeedText(SDCardWriteReadTest test) {
		return test.writeSpeedText;
	}

	public static ProgressBar getProgressBar(SDCardWriteReadTest test) {
		return test.progressBar;
	}

	public static TextView getProgressText(SDCardWriteReadTest test) {
		return test.progressText;
	}

	public static TextView getStatusText(SDCardWriteReadTest test) {
		return test.statusText;
	}

	public static LinearLayout getResultLayout(SDCardWriteReadTest test) {
		return test.resultLayout;
	}

	public static LinearLayout getSpeedLayout(SDCardWriteReadTest test) {
		return test.speedLayout;
	}

	/**
	 * 判断SDCard是否已挂载
	 */
	public static boolean isSdCardMounted() {
		// Only the plain mounted state counts; a read-only or removed card gives false.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	private void showDeviceInfo() {
		// Each property line is shown when PropertyReader returns a value and hidden when it
		// returns null.
		String name = PropertyReader.read("name");
		if (name != null) {
			nameText.setText(getString(R.string.sd_name, name));
		} else {
			nameText.setVisibility(View.GONE);
		}
		
		// The release-date line shows the card's total space.
		String release = DeviceStorageInfo.formatSize(DeviceStorageInfo.getSdCardTotalSpace());
		releaseText.setText(getString(R.string.sd_release_date, release));
		
		String oemId = PropertyReader.read("oemid");
		if (oemId != null) {
			oemText.setText(getString(R.string.sd_oem_id, oemId));
		} else {
			oemText.setVisibility(View.GONE);
		}
		
		String serial = PropertyReader.read("serial");
		if (serial != null) {
			serialText.setText(getString(R.string.sd_serial, serial));
		} else {
			serialText.setVisibility(View.GONE);
		}
		
		String scr = PropertyReader.read("scr");
		if (scr != null) {
			scrText.setText(getString(R.string.sd_scr, scr));
		} else {
			scrText.setVisibility(View.GONE);
		}
		
		String csd = PropertyReader.read("csd");
		if (csd != null) {
			csdText.setText(getString(R.string.sd_csd, csd));
		} else {
			csdText.setVisibility(View.GONE);
		}
		
		String cid = PropertyReader.read("cid");
		if (cid != null) {
			cidText.setText(getString(R.string.sd_cid, cid));
		} else {
			cidText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Bound to this activity; both speed tests send every progress and result message here, each
	 * carrying its values in the message's data bundle.
	 */
	private Handler progressHandler = new ProgressHandler(this);

	/**
	 * 测试sd卡写入速度，结束后进行读取测试
	 */
	public double testWriteSpeed() {
		// Stays 0 when the card is not mounted or when writing throws before the speed is
		// computed; when the card is unmounted, the read test is not run either.
		double speed = 0;
		// 能获取到SD卡的情况下才能进行度
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			FileOutputStream fos = null;
			try {
				// 获得存储卡的根目录
				File sdCardDir = Environment.getExternalStorageDirectory();
				// 路径
				File testFile = new File(sdCardDir.getAbsolutePath()
						+ File.separator + "MyTestFile.txt");
				// Deleting an existing file first makes each run start from an empty file, so the
				// final length equals what this run wrote.
				if (!testFile.exists()) {
					testFile.createNewFile();
				} else {
					testFile.delete();
					testFile.createNewFile();
				}
				// 打开一个输出流
				fos = new FileOutputStream(testFile);
				// 当前时间
				long startTime = System.currentTimeMillis();
				// The fixed string is written 120000 times; the file size, and with it the test
				// duration, grows with this count.
				int writeCount = 120000;
				for (int i = 0; i < writeCount; i++) {
					fos.write("这是一个SD卡读写速度的测试，通过这个测试来获取您手机内存卡的读写速度，这是一个测试文件，用于暂时保存读写测试的数据。"
							.getBytes());
					Message msg;
					Bundle bundle;
					// Progress is tied to fixed iterations, not elapsed time: 5 at i 100, rising
					// in steps of 5 to 60 at i 111000, then 70 at the last iteration, i 119999.
					if (i == 100) {
						msg = new Message();
						bundle = new Bundle();
						bundle.putInt("progress", 5);
						msg.setData(bundle);
						progressHandler.sendMessage(msg);
					} else if (i == 500) {
						msg = new Message();
						bundle = new Bundle();
						bundle.putInt("progress", 10);
						msg.setData(bundle);
						progressHandler.sendMessage(msg);
					} else if (i == 1000) {
						msg = new Message();
						bundle = new Bundle();
						bundle.putInt("progress", 15);
						msg.setData(bundle);
						progressHandler.sendMessage(msg);
					} else if (i == 5000) {
						msg = new Message();
						bundle = new Bundle();
						bundle.putInt("progress", 20);
						msg.setData(bundle);
						progressHandler.sendMessage(msg);
					} else if (i == 7000) {
						msg = new Message();
						bundle = new Bundle();
						bundle.putInt("progress", 25);
						msg.setData(bundle);
						progressHandler.sendMessage(msg);
					} else if (i == 10000) {
						msg = new Message();
						bundle = new Bundle();
						bundle.putInt("progress", 30);
						msg.setData(bundle);
						progressHandler.sendMessage(msg);
					} else if (i == 30000) {
						msg = new Message();
						bundle = new Bundle();
						bundle.putInt("progress", 35);
						msg.setData(bundle);
						progressHandler.sendMessage(msg);
					} else if (i == 50000) {
						msg = new Message();
						bundle = new Bundle();
						// Only this write message sets what to 8; the other write messages leave
						// what at 0.
						msg.what = 8;
						bundle.putInt("progress", 40);
						msg.setData(bundle);
						progressHandler.sendMessage(msg);
					} else if (i == 70000) {
						msg = new Message();
						bundle = new Bundle();
						bundle.putInt("progress", 45);
						msg.setData(bundle);
						progressHandler.sendMessage(msg);
					} else if (i == 100000) {
						msg = new Message();
						bundle = new Bundle();
						bundle.putInt("progress", 50);
						msg.setData(bundle);
						progressHandler.sendMessage(msg);
					} else if (i == 110000) {
						msg = new Message();
						bundle = new Bundle();
						bundle.putInt("progress", 55);
						msg.setData(bundle);
						progressHandler.sendMessage(msg);
					} else if (i == 111000) {
						msg = new Message();
						bundle = new Bundle();
						bundle.putInt("progress", 60);
						msg.setData(bundle);
						progressHandler.sendMessage(msg);
					} else if (i == 119999) {
						msg = new Message();
						bundle = new Bundle();
						bundle.putInt("progress", 70);
						msg.setData(bundle);
						progressHandler.sendMessage(msg);
					}
				}
				// Flushing and closing before the end time is taken counts the final flush in the
				// measured time.
				fos.flush();
				fos.close();
				// Speed uses the file's length on disk: for example, 10485760 bytes in 2000 ms
				// gives 10485760 × 1000 / (2000 × 1048576) = 5.0 MB/s.
				long endTime = System.currentTimeMillis();
				long factTime = endTime - startTime;
				// 以MB/s返回
				speed = (double) testFile.length()
						* (double) 1000
						/ ((double) factTime * (double) 1024 * (double) 1024);
				// The write result goes in its own message under Sdcard_WriteSpeed, with no
				// progress value.
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putDouble("Sdcard_WriteSpeed", speed);
				msg.setData(bundle);
				progressHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// On the normal path the stream is already closed; this close matters when writing
				// threw, and any error from it is ignored. testReadSpeed then runs whether or not
				// the write succeeded.
				try {
					if (fos != null)
						fos.close();
				} catch (Exception e) {
				}
				// 开始读测试
				testReadSpeed();
			}
		}
		return speed;
	}

	/**
	 * 测试sd卡读取速度，读取写入测试生成的文件，完成后删除该文件
	 */
	public double testReadSpeed() {
		// Returns 0 if the file is missing or reading throws; otherwise the read speed is both
		// returned and sent to the handler.
		double speed = 0;
		// One bundle collects the values; each message carries a copy of it as it is when sent.
		Bundle bundle = new Bundle();
		// 获取SD卡的根目录
		File sdCardDir = Environment.getExternalStorageDirectory();
		// 测试文件
		File testFile = new File(sdCardDir.getAbsolutePath() + File.separator
				+ "MyTestFile.txt");
		// 文件大小用来计算SD卡读取速度
		long length = testFile.length();

		// length is taken before this check; for a missing file it is 0, and nothing is read or
		// sent.
		if (testFile.exists()) {
			FileInputStream fis = null;
			try {
				Message msg = new Message();
				// Progress 85 is sent before the clock starts; opening the file happens after
				// startTime, so it counts toward the measured time.
				bundle.putInt("progress", 85);
				msg.setData(new Bundle(bundle));
				progressHandler.sendMessage(msg);
				long startTime = System.currentTimeMillis();
				fis = new FileInputStream(testFile);
				byte[] buf;
				// The buffer holds 2048 bytes but each call asks for at most 1024, so count is the
				// number of read calls; a 1048576-byte file takes about 1024 calls when each
				// returns a full 1024 bytes.
				int bufSize = 1024 * 2;
				buf = new byte[bufSize];

				int readSize = 1024;
				int count = 0;
				// 读取testFile
				while (fis.read(buf, 0, readSize) != -1) {
					// Progress 86 to 99 is tied to call counts; a file too short to reach a
					// threshold skips those steps and jumps to 100 at the end.
					count++;
					if (count == 100) {
						msg = new Message();
						bundle.putInt("progress", 86);
						msg.setData(new Bundle(bundle));
						progressHandler.sendMessage(msg);
					} else if (count == 500) {
						msg = new Message();
						bundle.putInt("progress", 87);
						msg.setData(new Bundle(bundle));
						progressHandler.sendMessage(msg);
					} else if (count == 1000) {
						msg = new Message();
						bundle.putInt("progress", 88);
						msg.setData(new Bundle(bundle));
						progressHandler.sendMessage(msg);
					} else if (count == 2000) {
						msg = new Message();
						bundle.putInt("progress", 89);
						msg.setData(new Bundle(bundle));
						progressHandler.sendMessage(msg);
					} else if (count == 3000) {
						msg = new Message();
						bundle.putInt("progress", 90);
						msg.setData(new Bundle(bundle));
						progressHandler.sendMessage(msg);
					} else if (count == 40000) {
						msg = new Message();
						bundle.putInt("progress", 91);
						msg.setData(new Bundle(bundle));
						progressHandler.sendMessage(msg);
					} else if (count == 50000) {
						msg = new Message();
						bundle.putInt("progress", 92);
						msg.setData(new Bundle(bundle));
						progressHandler.sendMessage(msg);
					} else if (count == 60000) {
						msg = new Message();
						// Only this read message sets what to 8.
						msg.what = 8;
						bundle.putInt("progress", 93);
						msg.setData(new Bundle(bundle));
						progressHandler.sendMessage(msg);
					} else if (count == 70000) {
						msg = new Message();
						bundle.putInt("progress", 94);
						msg.setData(new Bundle(bundle));
						progressHandler.sendMessage(msg);
					} else if (count == 100000) {
						msg = new Message();
						bundle.putInt("progress", 95);
						msg.setData(new Bundle(bundle));
						progressHandler.sendMessage(msg);
					} else if (count == 11000) {
						msg = new Message();
						bundle.putInt("progress", 96);
						msg.setData(new Bundle(bundle));
						progressHandler.sendMessage(msg);
					} else if (count == 12000) {
						msg = new Message();
						bundle.putInt("progress", 97);
						msg.setData(new Bundle(bundle));
						progressHandler.sendMessage(msg);
					} else if (count == 13000) {
						msg = new Message();
						bundle.putInt("progress", 99);
						msg.setData(new Bundle(bundle));
						progressHandler.sendMessage(msg);
					}
				}
				fis.close();

				long endTime = System.currentTimeMillis();
				long factTime = endTime - startTime;
				// Uses the same formula as the write test, with the length taken before reading.
				speed = (double) length
						* (double) 1000
						/ ((double) factTime * (double) 1024 * (double) 1024);
				// The final message carries both the read speed and progress 100, along with the
				// keys already in the shared bundle.
				bundle.putDouble("Sdcard_ReadSpeed", speed);
				bundle.putInt("progress", 100);
				msg = new Message();
				msg.setData(new Bundle(bundle));
				progressHandler.sendMessage(msg);
				// Runs only after a successful read; if reading throws, the file stays on the
				// card.
				testFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the stream is closed here, and no speed or progress-100 message is
				// sent.
				try {
					if (fis != null)
						fis.close();
				} catch (Exception e2) {
				}
			}
		}
		return speed;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState){
    	// Registered before super.onCreate and removed again in onDestroy.
    	ActivityTracker.add(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sd_card_write_read_test);
        
        TextView titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText(R.string.sd_write_read_test);
		
		LinearLayout backButton = (LinearLayout)findViewById(R.id.title_back_layout);
		backButton.setOnClickListener(new BackClickListener(this));
		
		nameText = (TextView)findViewById(R.id.sd_name);
		releaseText = (TextView)findViewById(R.id.sd_release);
		oemText = (TextView)findViewById(R.id.sd_oem);
		serialText = (TextView)findViewById(R.id.sd_serial);
		cidText = (TextView)findViewById(R.id.sd_cid);
		csdText = (TextView)findViewById(R.id.sd_csd);
		scrText = (TextView)findViewById(R.id.sd_scr);
		
		// Must follow the lookups of the seven detail views, which it fills or hides.
		showDeviceInfo();
		progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        progressText = (TextView)findViewById(R.id.progress_percent);
        statusText = (TextView)findViewById(R.id.sd_speed_status);
        speedLayout = (LinearLayout)findViewById(R.id.sd_card_speed_msg);
        resultLayout = (LinearLayout)findViewById(R.id.sd_card_speed);
        writeSpeedText = (TextView)findViewById(R.id.sd_write_speed);
        readSpeedText = (TextView)findViewById(R.id.sd_read_speed);
        
        // Started last, once every view that the static getters return has been looked up.
        new SpeedTestThread(this, null).start();
   }
    
    @Override
    protected void onDestroy() {
        ActivityTracker.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
}
