/*
 * ButterKnife Unbinder for Gloriuos_BaseFragment, which binds no views. unbind only drops the
 * target, and a second call throws IllegalStateException.
 */
package photo.video.tool.editor.office2018.base;

import android.view.View;

import butterknife.Unbinder;

public class Gloriuos_BaseFragment_ViewBinding implements Unbinder {
    private Gloriuos_BaseFragment target;

    public Gloriuos_BaseFragment_ViewBinding(Gloriuos_BaseFragment target, View source) {
        this.target = target;
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
