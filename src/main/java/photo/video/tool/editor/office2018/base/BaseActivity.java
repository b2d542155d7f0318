/*
 * Activity base that sets the layout named by the subclass's getLayoutId as soon as onCreate runs.
 */
package photo.video.tool.editor.office2018.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }
}
