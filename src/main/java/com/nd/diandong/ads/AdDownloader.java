/*
 * Downloads zipped ad resources into a cache directory and turns pending task XML files into task
 * data. run takes each pending path from AdDatabase, parses it with parseTaskXml, passes the
 * resulting maps to AdTaskSaver, and then deletes the file and its xmlpath row. parseTaskXml calls
 * downloadResource for every res path and acts on every delete element it meets, so parsing does
 * network, file and database work as it goes. Errors are logged and turned into empty results
 * rather than thrown.
 */
package com.nd.diandong.ads;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AdDownloader implements Runnable{

	private static final String TAG = "DownloadManager";
	
	public AdDownloader(){
		
	}
	
	/**
	 * Returns the unpacked directory; e.g. "ad1.zip" under cache dir C gives C + "ad1". It returns
	 * "" on any exception or when the file name does not split into exactly two dot-separated
	 * parts, e.g. "a.b.zip".
	 */
	public String downloadResource(String strUrl){
		InputStream zipIS = null;
		// The test host prefix is rewritten to AdConfig.SERVER_HOST before the name is extracted
		// and the request is made.
		String str = strUrl.replace("http://ads.test.example", AdConfig.SERVER_HOST);
		String injectPath = "";
		try{
	        String cacheDir = FileUtils.getCacheDir();
	        String mFileName = FileUtils.getFileName(str);
	        String fileDir[] = mFileName.split("\\.");
	        if(fileDir.length == 2){
		        File cacheFileDir = null;
		        if(!StorageUtils.isSdCardMounted()){
		        	// The two branches differ only in the separator used for the target directory;
		        	// the zip path is built the same way in both.
		        	cacheFileDir = new File(cacheDir + "/" + fileDir[0]);
		        	injectPath = cacheDir + fileDir[0]+"/"+mFileName;
		        }else{
		        	cacheFileDir = new File(cacheDir + fileDir[0]);
		        	injectPath = cacheDir + fileDir[0]+"/"+mFileName;
		        }
		        // An existing directory is only downloaded again when it has no index.html
		        if(FileUtils.isDirectory(cacheFileDir)
		        		? !new File(cacheDir + fileDir[0] + "/index.html").exists()
		        		: FileUtils.fileExists(cacheFileDir.getAbsolutePath())){
			        File zipFile = new File(injectPath);
			        // The download happens only when FileUtils.fileExists reports this path;
			        // otherwise injectPath stays at the zip path, e.g. C + "ad1/ad1.zip", with
			        // nothing written.
			        if(FileUtils.fileExists(cacheDir + "/" + fileDir[0])){
			        	URL myFileUrl = new URL(str);
			        	HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			        	conn.setDoInput(true);
			        	conn.connect();
			        	zipIS = conn.getInputStream();
			        	FileOutputStream fos = new FileOutputStream(zipFile);
			        	// Copies the response body into the zip file 100 bytes at a time.
			        	byte[] buffer = new byte[100];
			        	int byteRead = 0;
			        	while ((byteRead = zipIS.read(buffer)) != -1) {
			        		fos.write(buffer, 0, byteRead);
			        	}
			        	fos.close();
			        	zipIS.close();
			        	// After unpacking, the zip is deleted and the returned path changes to the
			        	// directory.
			        	ZipUnpacker.unpack(zipFile, cacheFileDir);
			        	FileUtils.deleteFile(injectPath);
			        	injectPath = cacheDir + fileDir[0];
			        }
		        }else{
		        	// When the cached copy is judged current, the existing directory path is
		        	// returned without any network access.
		        	injectPath = cacheDir + fileDir[0];
		        }
	        }
		}catch (Exception e) {
			Logger.logError(TAG, "download Zip Exception:", e);
			injectPath = "";
		}finally{
	        if(zipIS != null){
	            try {
	            	zipIS.close();
	            } catch (IOException e) {
	    			Logger.logError(TAG, "download Zip Exception:", e);
	            }
	        }
		}
		return injectPath;
	}
	
	/**
	 * Builds one ConcurrentHashMap per task element holding its scalar fields and, under "res", a
	 * list of per-res maps; a task is kept only if at least one of its res entries got a download
	 * path.
	 */
	public List parseTaskXml(File xmlFile){
		List tasks = new ArrayList();
		InputStream is = null;
		try{
			 is = new FileInputStream(xmlFile);
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        XmlPullParser pullParser = factory.newPullParser();
	        pullParser.setInput(is, "UTF-8");
	        int eventType = pullParser.getEventType();
	        List resources = new ArrayList();
	        ConcurrentHashMap mkv = null;
	        ConcurrentHashMap svr = null;
	        while(eventType != XmlPullParser.END_DOCUMENT){
	        	String nodeName = pullParser.getName();
	        	switch (eventType) {
	        		case XmlPullParser.START_TAG:
	                          // mkv holds the current task and svr the current res; a field tag
	                          // outside its enclosing element hits a null map, and the outer catch
	                          // then returns the tasks parsed so far.
	                          if("task".equals(nodeName)){
	                          	mkv = new ConcurrentHashMap();
	                          }else if("tid".equals(nodeName)){
	  	                        	mkv.put(nodeName, pullParser.nextText());
	  	                        }else if ("appid".equals(nodeName)) {
	  	                        	mkv.put(nodeName, pullParser.nextText());
	  	                        }else if ("applimit".equals(nodeName)) {
	  	                        	mkv.put(nodeName, pullParser.nextText());
	  	                        }else if ("pri".equals(nodeName)) {
	  	                        	mkv.put(nodeName, pullParser.nextText());
	  	                        }else if ("showtype".equals(nodeName)) {
	  	                        	mkv.put(nodeName, pullParser.nextText());
	  	                        }else if ("pstime".equals(nodeName)) {
	  	                        	mkv.put(nodeName, pullParser.nextText());
	  	                        }else if ("uid".equals(nodeName)) {
	  	                        	mkv.put("uid", pullParser.nextText());
	  	                        }else if ("petime".equals(nodeName)) {
	  	                        	mkv.put(nodeName, pullParser.nextText());
	  	                        }else if ("stime".equals(nodeName)) {
	  	                        	mkv.put(nodeName, pullParser.nextText());
	  	                        }else if ("etime".equals(nodeName)) {
	  	                        	mkv.put(nodeName, pullParser.nextText());
	  	                        }else if ("count".equals(nodeName)) {
	  	                        	mkv.put(nodeName, pullParser.nextText());
	  	                        }else if ("showtime".equals(nodeName)) {
	  	                        	mkv.put(nodeName, pullParser.nextText());
	  	                        }else if ("feetype".equals(nodeName)) {
	  	                        	mkv.put(nodeName, pullParser.nextText());
	  	                        }else if ("title".equals(nodeName)) {
	  	                        	mkv.put(nodeName, pullParser.nextText());
	  	                        }else if ("adtext".equals(nodeName)) {
	  	                        	svr.put(nodeName, pullParser.nextText());
	  	                        }else if ("res".equals(nodeName)) {
	  	                        	svr = new ConcurrentHashMap();
	  	                        }else if ("restype".equals(nodeName)) {
	  	                        	svr.put(nodeName, pullParser.nextText());
	  	                        }else if ("path".equals(nodeName)) {
	  	                        	// The download runs during parsing; an empty result leaves
	  	                        	// "path" unset, so this res is dropped at its end tag.
	  	                        	String resourcePath = downloadResource(pullParser.nextText());
	  	                        	if(!"".equals(resourcePath)){
	  	                        		svr.put(nodeName, resourcePath);
	  	                        	}
	  	                        }else if ("animation".equals(nodeName)) {
	  	                        	svr.put(nodeName, pullParser.nextText());
	  	                        }else if ("clickurl".equals(nodeName)) {
	  	                        	svr.put(nodeName, pullParser.nextText());
	  	                        }else if ("size".equals(nodeName)) {
	  	                        	svr.put(nodeName, pullParser.nextText());
	  	                        }else if ("width".equals(nodeName)) {
	  	                        	svr.put(nodeName, pullParser.nextText());
	  	                        }else if ("height".equals(nodeName)) {
	  	                        	svr.put(nodeName, pullParser.nextText());
	  	                        }else if ("position".equals(nodeName)) {
	  	                        	svr.put(nodeName, pullParser.nextText());
	  	                        }else if ("delete".equals(nodeName)) {
		                            		try{
		                                		String tidsToDel = pullParser.nextText();
		                                		String[] delTids = tidsToDel.split(",");
	        								EmbeddedAdManager.getInstance().deleteTasks(delTids);
		                                	}catch(Exception e){
		                                		Logger.logError(TAG, "删除任务解析错误", e);
		                                	}
	  	                        }
	                          break;
	                      case XmlPullParser.END_TAG:
	                      	  if("res".equals(nodeName)){
	                      	  	if(svr.get("path") != null){
	                      	  		resources.add(svr);
	                      	  	}
	                      	  }else if("task".equals(nodeName)){
	                      	  	// resources is reset only when a task is kept; a task with no kept
	                      	  	// res leaves the list empty for the next task anyway.
	                      	  	if(resources.size() > 0){
	                               mkv.put("res", resources);
	                               tasks.add(mkv);
	                               resources = new ArrayList();
	                               mkv = null;
	                      	  	}
	                      	  }
	                          break;
	                      default:
	                          break;
	                  }
	        	// nextText leaves the parser on the element's end tag, so calling next here moves
	        	// on without skipping any event that the switch needs.
	        	eventType = pullParser.next();
	        }
		}catch (Exception e) {
			Logger.logError(TAG, "saveTaskDataException", e);
		}finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					Logger.logError(TAG, "saveTaskDataException", e);
				}
			}
		}
		return tasks;
	}

	/**
	 * Only pending paths that FileUtils.isDirectory accepts are parsed and removed, and the others
	 * stay in xmlpath for a later run; Throwable is caught so that a failure is only logged.
	 */
	@Override
	public void run() {
		try{
			AdDatabase database = AdDatabase.getInstance();
			List pendingFiles = database.getPendingFiles();
			for (Iterator iterator = pendingFiles.iterator(); iterator
					.hasNext();) {
				ResInfo resInfo = (ResInfo) iterator.next();
				File xmlFile = new File(resInfo.getResPath());
				if(FileUtils.isDirectory(xmlFile)){
					List adDataList = parseTaskXml(xmlFile);
					if(adDataList != null && adDataList.size() > 0){
			    		AdTaskSaver saver = new AdTaskSaver();
			    		saver.saveTasks(adDataList);
					}
					FileUtils.deleteFile(resInfo.getResPath());
					// The xmlpath row removed is the one whose id equals this ResInfo's getResType
					// value.
					database.saveXmlPath("id=?", new String[]{Integer.toString(resInfo.getResType())});
				}
			}
		}catch (Throwable t) {
			Logger.logError(TAG, "Exception:", t);
		}
	}
}
