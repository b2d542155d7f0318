/*
 * Template activity: onCreate sets the layout from getLayoutId, then calls initView, initData,
 * initListener and initPresenter in that fixed order.
 */
package photo.video.tool.editor.office2018.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class Gloriuos_BaseMenuActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void initPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after setContentView, so initView can find them.
        setContentView(getLayoutId());
        initView();
        initData();
        initListener();
        initPresenter();
    }
}
