/*
 * Fragment base that keeps the Context given to onAttach in a field for subclasses.
 */
package photo.video.tool.editor.office2018.base;

import android.content.Context;
import android.support.v4.app.Fragment;

public class Gloriuos_BaseFragment extends Fragment {

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
