package unnamed;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * A node in a tree of fragments: holds a list of fragments and a list of
 * child nodes.
 */
public class FragmentGroup {
    private final List<Fragment> fragments;
    private final List<FragmentGroup> children;

    /**
     * Both lists are kept as passed, not copied, so later changes by the caller show through the
     * getters.
     */
    FragmentGroup(List<Fragment> fragments, List<FragmentGroup> children) {
        this.fragments = fragments;
        this.children = children;
    }

    List<Fragment> getFragments() {
        return fragments;
    }

    List<FragmentGroup> getChildren() {
        return children;
    }
}
