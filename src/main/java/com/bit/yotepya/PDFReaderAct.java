/*
 * Shows an episode's PDF in a reader built on the Radaee view classes. onCreate picks a source: a
 * document handed over through g_doc, an HTTP or asset stream named in the intent, or a local file
 * chosen by screen size. It opens that source with the episode's password and passes the code to
 * handle_open_result. On success PageOpenTask attaches the document to the view at the page saved
 * in preferences, and later page changes update that preference. The lifecycle methods move m_doc
 * to and from the saved-state bundle, and onDestroy closes it.
 */
package com.bit.yotepya;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bit.yotepya.gmodel.Episode;
import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Page;
import com.radaee.reader.PDFLayoutView;
import com.radaee.reader.PDFViewController;
import com.radaee.util.PDFAssetStream;
import com.radaee.util.PDFHttpStream;
import com.radaee.view.PDFLayout;
import com.radaee.view.VPage;

import logging.AppLog;

import java.io.File;

import app.config.AppConstants;
import app.config.AppUtils;

public class PDFReaderAct extends Activity implements PDFLayoutView.PDFLayoutListener
{
	/**
	 * onCreate takes this document once and resets the field to null, so a later start opens its
	 * own source.
	 */
	protected static Document 		g_doc = null;
	/**
	 * Static counter that gives each document its own cache file, written as eight hex digits:
	 * index 10 gives temp0000000a.dat.
	 */
	private static int 				g_temp_idx = 0;	
	private int						m_view_type = 0;
	private PDFAssetStream m_stream_asset = null;
	private PDFHttpStream m_stream_http = null;
	private Document				m_doc = null;
	private RelativeLayout	 		m_root_layout = null;
	private PDFLayoutView 			m_layout_view = null;
	private PDFViewController 		m_v_controller = null; 
	private boolean					m_modified = false;
	/**
	 * True only for a document taken from g_doc or the saved-state bundle; onSaveInstanceState
	 * bundles the document only then.
	 */
	private boolean					m_doc_restored = false;
	private int						m_saved_page = 0;

	private SharedPreferences prefs;
	private Episode episode;
	/**
	 * Page keys join this prefix with the episode's unique index, so index 42 gives ComicTAG42.
	 */
	private String pageKeyPrefix = "ComicTAG";

	/**
	 * Logs the mapper name of each external font request and returns null.
	 */
	class FontDelegate implements Document.PDFFontDelegate
	{
		@Override
		public String GetExtFont(String font_name, String mapper_name, int flags, int bbox[])
		{
			Log.i("ExtFont", mapper_name);
			return null;
		}
	}
	private FontDelegate m_fontg = new FontDelegate();

	/**
	 * Attaches a newly opened document in two steps: a page-size query on a background thread,
	 * then the view setup on the main thread. m_reopen is copied into m_doc_restored when the view
	 * is attached.
	 */
	class PageOpenTask extends AsyncTask<Void, Integer, Integer>
	{
		private Handler handler;
		private Runnable runnable;
		private boolean m_reopen;
		PageOpenTask(boolean reopen)
		{
			m_reopen = reopen;
		}
		@Override
		protected void onPreExecute()
		{
			AppLog.log("pdf open","task preExecute");
			// onPreExecute runs on the main thread, so this handler and its runnable do too, and
			// the runnable may change views.
			handler = new Handler();
			// open the document in the view after a short delay
			runnable = new Runnable() {
				@Override
				public void run() {
					// onDestroy closes the document and clears m_doc.
					if(m_doc == null) return;
					m_layout_view.PDFOpen(m_doc, PDFReaderAct.this);
					// The view must hold the document before PDFGotoPage, and the controller wraps
					// the view only after that.
					m_layout_view.PDFGotoPage(m_saved_page);
					m_v_controller = new PDFViewController(m_root_layout, m_layout_view);
					m_doc_restored = m_reopen;
				}
			};
		}
		
		@Override
		protected void onPostExecute(Integer result)
		{
			// The runnable is posted once doInBackground is done with the document.
			handler.postDelayed(runnable, 500);
		}	
		@Override
		protected Integer doInBackground(Void... arg0) {

			try {
				// Exceptions here are ignored; the view is attached afterward either way.
				m_doc.GetPagesMaxSize();
			}
			catch(Exception e) {}
			return null;
		}
	}
	private void show_error_msg(String msg)
	{
		// m_doc is cleared so onDestroy does not close it a second time.
		m_doc.Close();
		m_doc = null;
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		finish();
	}
	/**
	 * Code 0 starts PageOpenTask, each listed negative code shows its message and finishes, and
	 * any other code counts as an unknown error; -1, for example, ends with the invalid-password
	 * toast.
	 */
	private final void	handle_open_result(int ret)
	{
		switch(ret)
		{
		 case -10:
			 show_error_msg("Open Failed: Access denied or Invalid path");
			 break;
		 case -1:
			 show_error_msg("Open Failed: Invalid Password");
			 break;
		 case -3:
			 show_error_msg("Open Failed: Damaged or Invalid PDF file");
			 break;
		 case -2:
			 show_error_msg("Open Failed: Unknown Encryption");
			 break;
		 case 0:
			 (new PageOpenTask(false)).execute();
			 break;
		 default:
			 show_error_msg("Open Failed: Unknown Error");	
			 break;
		}
	}

	@Override
	public void OnPDFAnnotTapped(VPage vpage, Page.Annotation annot)
	{
		// Taps are ignored until the controller is created when the document is attached.
		if(m_v_controller != null) m_v_controller.OnAnnotTapped(annot);
	}
	@Override
	public void OnPDFBlankTapped()
	{
		if(m_v_controller != null) m_v_controller.OnBlankTapped();
	}

	@Override
	public boolean OnPDFDoubleTapped(PDFLayout layout, float x, float y) {
		return false;
	}
	@Override
	public void OnPDFOpen3D(String js) {
		Toast.makeText(this, "todo: play 3D module", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnPDFOpenAttachment(String path) {
		Toast.makeText(this, "todo: treat attachment", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void OnPDFOpenJS(String js) {
		Toast.makeText(this, "todo: execute java script", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void OnPDFOpenMovie(String path) {
		Toast.makeText(this, "todo: play movie", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void OnPDFOpenSound(int [] samplesPerSec, String path) {
		Toast.makeText(this, "todo: play sound", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void OnPDFOpenURI(String uri)
	{
		try
		{
			Intent intent = new Intent();  
	        intent.setAction(Intent.ACTION_VIEW);  
	        Uri url = Uri.parse(uri);  
	        intent.setData(url);  
	        // If no app handles the URI, startActivity throws and the catch shows a toast instead.
	        startActivity(intent);  
        }
	    catch(Exception e)
	    {
	    	Toast.makeText(this, "todo: open url:"+uri, Toast.LENGTH_SHORT).show();
	    }
	}

	@Override
	public void OnPDFPageChanged(int n) {

		// Saves every page change at once, so reopening the episode resumes on the last page
		// shown.
		prefs.edit().putInt(pageKeyPrefix+episode.getEpisode_uniq_idx(),n).apply();

		if(m_v_controller != null) m_v_controller.OnPageChanged(n);

	}
	@Override
	public void OnPDFPageModified(int n) {
		m_modified = true;
	}
	@Override
	public void OnPDFSelectEnd(final String text)
	{
		final LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.dlg_text, null);
		final RadioGroup	group = layout.findViewById(R.id.rad_group);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			@SuppressLint("NewApi")
			public void onClick(DialogInterface dialog, int which)
			{
				boolean ret = false;
				// Copying needs no write access, so it is checked before CanSave; every markup
				// choice needs a savable document.
				if(group.getCheckedRadioButtonId() == R.id.rad_copy)
				{
					((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Radaee", text));
				}
				else if(m_doc.CanSave())
				{
					if(group.getCheckedRadioButtonId() == R.id.rad_copy)
					{
						Toast.makeText(PDFReaderAct.this, "todo copy text:"+text, Toast.LENGTH_SHORT).show();
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("Radaee", text);
						clipboard.setPrimaryClip(clip);
					}
					else if(group.getCheckedRadioButtonId() == R.id.rad_highlight) ret = m_layout_view.PDFSetSelMarkup(0);
					else if(group.getCheckedRadioButtonId() == R.id.rad_underline) ret = m_layout_view.PDFSetSelMarkup(1);
					else if(group.getCheckedRadioButtonId() == R.id.rad_strikeout) ret = m_layout_view.PDFSetSelMarkup(2);
					else if(group.getCheckedRadioButtonId() == R.id.rad_squiggly) ret = m_layout_view.PDFSetSelMarkup(4);
					// The highlight, underline, strikeout and squiggly radios pass markup types 0,
					// 1, 2 and 4; with none checked ret stays false.
					if(ret == false) Toast.makeText(PDFReaderAct.this, "add annotation failed!", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(PDFReaderAct.this, "can't write or encrypted!", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();

				// Runs only after OK; Cancel just closes the dialog.
				if(m_v_controller != null) m_v_controller.OnSelectEnd();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});

		builder.setTitle("Process selected text");
		builder.setCancelable(false);
		builder.setView(layout);
		AlertDialog alert = builder.create();
		alert.show();
	}
	@Override
	public void OnPDFZoomEnd() {}
	@Override
	public void OnPDFZoomStart() {}

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final int secureFlag = WindowManager.LayoutParams.FLAG_SECURE;
	    // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
	    getWindow().setFlags(secureFlag, secureFlag);
		Global.Init(this);
		LayoutInflater infl = LayoutInflater.from(this);
		m_root_layout = (RelativeLayout)infl.inflate(R.layout.pdf_layout, null);
		m_layout_view = m_root_layout.findViewById(R.id.pdf_view);

		prefs=getSharedPreferences("yotepya", Context.MODE_PRIVATE);

		Intent intent = getIntent();
		m_view_type = intent.getIntExtra("viewType",0);

		String bitmapFormat = intent.getStringExtra("BMPFormat");

		episode = (Episode) intent.getSerializableExtra(AppConstants.comicObjKey);
		// The intent must carry the episode, since its unique index names both the page key and
		// the file.
		m_saved_page=prefs.getInt(pageKeyPrefix+episode.getEpisode_uniq_idx(),0);

		// prefer the file for the stored screen size, then fall back to s, m and l
		String screenSize = prefs.getString(AppConstants.screenSizeKey,"");
		// For index 57 and stored size m this is <data path>/57m.pdf; with no stored size it is
		// 57.pdf.
		File file = new File(AppConstants.getAppDataPath(this)+"/"+episode.getEpisode_uniq_idx()+screenSize+".pdf");
		if (file.exists()){
			AppLog.log("file_exist",file.toString());
		}else {
			file = new File(AppConstants.getAppDataPath(this)+"/"+episode.getEpisode_uniq_idx()+"s.pdf");
			if (file.exists()){

			}else {
				file = new File(AppConstants.getAppDataPath(this)+"/"+episode.getEpisode_uniq_idx()+"m.pdf");
				if (file.exists()){

				}else {
					// The l file is used without an existence check, so a missing file shows up in
					// the code passed to handle_open_result.
					file = new File(AppConstants.getAppDataPath(this)+"/"+episode.getEpisode_uniq_idx()+"l.pdf");
				}
			}
		}

		String fname = file.getPath();

		if(bitmapFormat != null)
		{
			// Only RGB_565 and ARGB_4444 are recognised; other values leave the view's default.
			if(bitmapFormat.compareTo("RGB_565") == 0) m_layout_view.PDFSetBmpFormat(Bitmap.Config.RGB_565);
			else if(bitmapFormat.compareTo("ARGB_4444") == 0) m_layout_view.PDFSetBmpFormat(Bitmap.Config.ARGB_4444);
		}
		// A handed-over document is already open, so it only gets a fresh cache file and is
		// attached with reopen true.
		if(g_doc != null)
		{
			m_doc = g_doc;
			g_doc = null;
			m_doc.SetCache(String.format("%s/temp%08x.dat", Global.tmp_path, g_temp_idx));
			g_temp_idx++;
			(new PageOpenTask(true)).execute();
		}
		else
		{
			String asset = intent.getStringExtra("PDFAsset");
			String http = intent.getStringExtra("PDFHttp");
			String pass = AppUtils.getPdfPassword(episode.getPrefix_code(),this);
			if(http != null && http != "")
			{
				m_stream_http = new PDFHttpStream();
				m_stream_http.open(http);
				m_doc = new Document();
				handle_open_result(m_doc.OpenStream(m_stream_http, pass));
			}
			else if(asset != null && asset != "")
			{
				m_stream_asset = new PDFAssetStream();
				m_stream_asset.open(getAssets(), asset);
				m_doc = new Document();
				handle_open_result(m_doc.OpenStream(m_stream_asset, pass));
			}
			else if(fname != null && fname != "")
			{
				m_doc = new Document();
				
				// The cache file and font delegate are set before the open result is checked; if
				// the open failed, show_error_msg closes the document.
				int ret = m_doc.Open(fname, pass);
				m_doc.SetCache(String.format("%s/temp%08x.dat", Global.tmp_path, g_temp_idx));
				g_temp_idx++;
				m_doc.SetFontDel(m_fontg);
				handle_open_result(ret);
			}
		}

		setContentView(m_root_layout);

		AppUtils.trackScreen(getApplicationContext(),15,"");
	}
	@SuppressLint("InlinedApi")
	@Override
	protected void onDestroy()
	{
		if(m_doc != null)
		{
			// The view releases the document before it is closed.
			m_layout_view.PDFClose();
			m_doc.Close();
			m_doc = null;
		}
		if(m_stream_asset != null)
		{
			m_stream_asset.close();
			m_stream_asset = null;
		}
		if(m_stream_http != null)
		{
			m_stream_http.close();
			m_stream_http = null;
		}
		Global.RemoveTmp();
		super.onDestroy();
	}
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The reading position is always saved, but the document only when m_doc_restored is set.
		m_layout_view.BundleSavePos(outState);
		if(m_doc_restored && m_doc != null)
		{
			Document.BundleSave(outState, m_doc);
			// Cleared so onDestroy skips closing the document written to the bundle.
			m_doc = null;
		}
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		if(m_doc == null)
		{
			// Restored only when no document is held, for example after onSaveInstanceState
			// cleared m_doc, and attached the same way as in PageOpenTask.
			m_doc = Document.BundleRestore(savedInstanceState);
			m_layout_view.PDFOpen(m_doc, this);
			m_layout_view.PDFGotoPage(m_saved_page);
			m_v_controller = new PDFViewController(m_root_layout, m_layout_view);
			m_doc_restored = true;
		}
		m_layout_view.BundleRestorePos(savedInstanceState);
	}

	@Override
	public void onResume(){

		super.onResume();

		String prefix="";

			AppLog.log("readEpisode",episode.toString());

			// Language ids 1, 2 and 3 give M, J and K, and other ids give no prefix; language 2,
			// series 8 and title Hero produce J8 Hero.
			switch (episode.getSeries_language_id()){
				case 1:
					prefix="M";
					break;
				case 2:
					prefix="J";
					break;
				case 3:
					prefix="K";
					break;
			}

			Bundle bundle = new Bundle();
			bundle.putString("view_screen", "Reader");
			bundle.putString("read_episode",prefix+episode.getSeries_id()+" "+episode.getTitle());
			YotePyaApplication.analytics.logEvent("view_screen", bundle);




		if (m_doc==null){
			// After onSaveInstanceState cleared m_doc the view still holds the document; taking it
			// back lets onDestroy close it.
			m_doc=m_layout_view.PDFGetDoc();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);	
	}
}
