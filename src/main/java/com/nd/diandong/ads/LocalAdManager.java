/*
 * Both jobs run on RemoteAdManager's worker: fetchAds posts the fetch, and AdScheduler's tick
 * posts sendStats. A fetched list is saved to a new task file and the downloader is started. Stats
 * are compressed, encrypted with the app secret and uploaded, and rows are cleared only once an
 * answer comes. Every failure is logged and dropped, so unsent stats stay for the next tick.
 */
package com.nd.diandong.ads;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;

/**
 * The SDK's client once the device is registered: it fetches the ad list into a task file for
 * the downloader, and uploads the stored show and click stats. Its calls run on RemoteAdManager's
 * worker.
 */
public class LocalAdManager
{
    private static final String TAG = "LocalAdManager";
    
    private static LocalAdManager instance = new LocalAdManager();
    
    private final Runnable fetch = new Runnable() {
        @Override
        public void run()
        {
            fetchList();
        }
    };
    
    public static LocalAdManager getInstance()
    {
        return instance;
    }
    
    public void showAd()
    {
        fetchAds();
    }
    
    public void fetchAds()
    {
        RemoteAdManager.getInstance().post(fetch);
    }
    
    private void fetchList()
    {
        try {
            AppState app = AppState.getInstance();
            StringBuilder url = new StringBuilder();
            url.append(AdConfig.AD_LIST_URL).append("?t=2").append("&did=")
                    .append(app.getAppInfo().getDeviceId()).append("&appsec=")
                    .append(app.getChannel()).append("&sv=").append(104);
            // An empty body is sent. A null entity means no list, and the method ends with no file
            // written.
            HttpEntity body = HttpSenderManager.getInstance().send(url.toString(), new byte[0]);
            if (null == body) {
                return;
            }
            String cacheDir = FileUtils.getCacheDir();
            FileUtils.fileExists(cacheDir);
            // Each fetch gets its own file by millisecond stamp, so earlier lists are not
            // overwritten.
            String path = cacheDir + "task_" + System.currentTimeMillis() + ".xml";
            FileOutputStream out = new FileOutputStream(path);
            try {
                body.writeTo(out);
            } finally {
                // Closed even when writeTo throws; the exception then reaches the outer catch, and
                // the download is not started.
                out.close();
            }
            // inserts the file's xmlpath row for AdDownloader
            AdDatabase.getInstance().deleteTaskByTid(path);
            DownloadTrigger.getInstance().startDownload();
        } catch (Exception e) {
            Logger.logError(TAG, "fetchAds Exception:", e);
        }
    }
    
    /**
     * Uploads the stored show and click rows, in the usage report's form (t=3), and clears them
     * once the server has them.
     */
    void sendStats()
    {
        try {
            AppState app = AppState.getInstance();
            if (!app.isInitialized()) {
                return;
            }
            AdDatabase database = AdDatabase.getInstance();
            List<?> stats = database.getStatDataList();
            if (stats.isEmpty()) {
                return;
            }
            StringBuilder info = new StringBuilder();
            // Unchecked cast: the list is taken to hold only OpRecord rows; any other element
            // throws and lands in the catch.
            for (OpRecord stat : (List<OpRecord>) stats) {
                StringBuilder tmp = new StringBuilder();
                // Fields are joined by a literal backslash and f, and times go out in whole
                // seconds: a start of 1500 ms is sent as 1.
                tmp.append(app.getChannel()).append("\\f").append(stat.getAdName()).append("\\f")
                        .append(stat.getSlotType()).append("\\f")
                        .append(stat.getStartTime() / 1000).append("\\f")
                        .append(stat.getEndTime() / 1000).append("\\f")
                        .append(stat.getShowCount()).append("\\f")
                        .append(stat.getClickCount()).append("\\f")
                        .append(stat.getLastOpTime() / 1000);
                // Each row gets a SHA-1 hex of its joined fields after one more separator, and
                // ends in a newline.
                info.append(tmp.toString()).append("\\f")
                        .append(FileUtils.digest("SHA", tmp.toString())).append("\n");
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Closing the writer flushes the deflater's last block into baos; reading baos before
            // that would give cut-off data.
            PrintWriter pw = new PrintWriter(new OutputStreamWriter(new DeflaterOutputStream(baos)));
            pw.print(info.toString());
            pw.close();
            // The key is the secret's raw bytes in the default charset, so its length must be 16,
            // 24 or 32 bytes or init throws into the catch.
            byte[] encrypt = CryptoUtil.encrypt(baos.toByteArray(),
                    new SecretKeySpec(app.getAppInfo().getSecret().getBytes(), "AES"));
            StringBuilder url = new StringBuilder();
            // The md5 value is the hex of the whole ciphertext and len is its byte count; the same
            // bytes go as the request body.
            url.append(AdConfig.AD_STAT_URL).append("?md5=").append(CryptoUtil.toHexString(encrypt))
                    .append("&len=").append(encrypt.length).append("&t=3").append("&did=")
                    .append(app.getAppInfo().getDeviceId()).append("&appsec=")
                    .append(app.getChannel()).append("&sv=").append(104);
            HttpEntity body = HttpSenderManager.getInstance().send(url.toString(), encrypt);
            if (null != body) {
                // Rows are cleared only on a non-null answer; the entity's stream is then closed
                // so its connection is released.
                database.clearStatData();
                body.getContent().close();
            }
        } catch (Exception e) {
            Logger.logError(TAG, "sendStats Exception:", e);
        }
    }
}
