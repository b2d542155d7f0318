/*
 * Hosts one listing screen chosen by the "class" string extra. onCreate maps that key to one of
 * fourteen fragment types and adds it to the show_detial container in a single transaction. At the
 * same time it starts loading a Facebook interstitial. This activity is the ad's listener and
 * shows the ad as soon as onAdLoaded fires, so the ad can appear over the fragment at any point
 * after creation. onDestroy releases the ad, back navigation returns to Glorious_MainActivity, and
 * onPause and onResume forward the lifecycle to PageTracker.
 */
package photo.video.tool.editor.office2018;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import photo.video.tool.editor.office2018.adapter.ApkFragment;
import photo.video.tool.editor.office2018.adapter.DocFragment;
import photo.video.tool.editor.office2018.adapter.FilenameFragment;
import photo.video.tool.editor.office2018.adapter.FiletypeFragment;
import photo.video.tool.editor.office2018.adapter.ImageFragment;
import photo.video.tool.editor.office2018.adapter.MusicFragment;
import photo.video.tool.editor.office2018.adapter.PdfListFragment;
import photo.video.tool.editor.office2018.adapter.PptFragment;
import photo.video.tool.editor.office2018.adapter.PubFragment;
import photo.video.tool.editor.office2018.adapter.VideoFragment;
import photo.video.tool.editor.office2018.adapter.WordFragment;
import photo.video.tool.editor.office2018.adapter.XlsFragment;
import photo.video.tool.editor.office2018.adapter.XpsFragment;
import photo.video.tool.editor.office2018.adapter.ZipFragment;
import photo.video.tool.editor.office2018.main.Glorious_MainActivity;

public class Glorious_ShowActivity extends AppCompatActivity implements InterstitialAdListener {
    /**
     * Assigned by loadInterstitialAd during onCreate and released in onDestroy; onAdLoaded
     * null-checks it before use.
     */
    private InterstitialAd interstitialAd;
    /**
     * Load interstitial ad
     */
    private void loadInterstitialAd() {
        // The placement id comes from the fb_interstitial string resource. The listener is set
        // before loadAd so the load result reaches onAdLoaded or onError.
        interstitialAd = new InterstitialAd(this,
                getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(this);

        interstitialAd.loadAd();
    }

    /**
     * This method can show a interstitial ad
     */
    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        // The ad is shown the moment it loads rather than at a chosen point in the flow. Checking
        // isAdLoaded again means show is called only on an ad the SDK reports as ready.
        if (interstitialAd!=null&&interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * The remaining listener callbacks are required by InterstitialAdListener and do nothing here.
     */
    @Override
    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

    }

    @Override
    protected void onDestroy() {
        // Frees what the SDK holds for the interstitial before the superclass teardown; the field
        // is assigned in onCreate.
        interstitialAd.destroy();
        super.onDestroy();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, and the explicit start then brings
        // Glorious_MainActivity forward. With FLAG_ACTIVITY_CLEAR_TOP, if an instance of it is
        // already in the task, the activities above it are removed, so listing screens do not pile
        // up on the back stack.
        super.onBackPressed();
        Intent intent = new Intent(Glorious_ShowActivity.this, Glorious_MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        // The ad load starts before the fragment is attached, so onAdLoaded can fire while the
        // list is still being built.
        loadInterstitialAd();
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        // The caller chooses the key, and matching is exact and case-sensitive. For example, "pdf"
        // gives PdfListFragment, but "PDF" matches no case. A key with no case adds nothing, the
        // container stays empty, and the empty transaction is still committed.
        String type = getIntent().getStringExtra("class");
        Fragment fragment = null;
        switch (type) {
            case "pdf":
                fragment = new PdfListFragment();
                fm.add(R.id.show_detial, fragment);
                break;
            case "doc":
                fragment = new DocFragment();
                fm.add(R.id.show_detial, fragment);
                break;
            case "ppt":
                fragment = new PptFragment();
                fm.add(R.id.show_detial, fragment);
                break;
            case "excel":
                fragment = new XlsFragment();
                fm.add(R.id.show_detial, fragment);
                break;
            case "XPS Document":
                fragment = new XpsFragment();
                fm.add(R.id.show_detial, fragment);
                break;
            case "publisher":
                fragment = new PubFragment();
                fm.add(R.id.show_detial, fragment);
                break;
            case "image":
                fragment = new ImageFragment();
                fm.add(R.id.show_detial, fragment);
                break;
            case "music":
                fragment = new MusicFragment();
                fm.add(R.id.show_detial, fragment);
                break;
            case "video":
                fragment = new VideoFragment();
                fm.add(R.id.show_detial, fragment);
                break;
            case "word":
                fragment = new WordFragment();
                fm.add(R.id.show_detial, fragment);
                break;
            case "apk":
                fragment = new ApkFragment();
                fm.add(R.id.show_detial, fragment);
                break;
            case "zip":
                fragment = new ZipFragment();
                fm.add(R.id.show_detial, fragment);
                break;

            case "filename":
                fragment = new FilenameFragment();
                fm.add(R.id.show_detial, fragment);
                break;
            case "filetype":
                fragment = new FiletypeFragment();
                fm.add(R.id.show_detial, fragment);
                break;
        }
        // commit only schedules the add, so the fragment's views exist after the transaction runs,
        // not when this line returns.
        fm.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The superclass call comes first, then PageTracker is told of the pause; onResume mirrors
        // this, so each visible period is bracketed by the two calls.
        com.stats.agent.PageTracker.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.stats.agent.PageTracker.onResume(this);
    }
}
