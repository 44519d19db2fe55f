package unnamed;

import android.graphics.Rect;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Utilities for the Transition support classes.
 */
class TransitionUtils {
    /**
     * This is filled in later. The epicenter callback reads view only when the transition first
     * asks for its epicenter.
     */
    public static class EpicenterHolder {
        public View view;
    }


    public interface ViewProvider {
        View getView();
    }

    public static String getTransitionName(View view) {
        return view.getTransitionName();
    }

    /**
     * Returns a clone of the Transition or null if the input transition is null.
     */
    public static Object cloneTransition(Object transition) {
        // Any non-null argument must be a Transition, otherwise the cast throws.
        if (transition != null) {
            transition = ((Transition) transition).clone();
        }
        return transition;
    }

    /**
     * Collects the visible views under sharedElementView, drops those contained in
     * namedViews and, if any remain, adds them together with holder as targets of
     * the transition. If no views remain, then null is returned.
     *
     * @param inTransition      The transition to add the targets to.
     * @param sharedElementView The root of the views to collect.
     * @param sharedElemList    The list that receives the collected views.
     * @param namedViews        Views that must not become targets.
     * @param holder            A view to add to the targets that isn't filtered.
     * @return The transition, or null when no views remain.
     */
    public static Object resolveSharedTransition(Object inTransition,
                                                 View sharedElementView, ArrayList<View> sharedElemList, Map<String, View> namedViews, View holder) {
        // sharedElemList is appended to, not cleared first. holder is added after the filtering,
        // so it stays a target even if it is one of namedViews.
        Object transition = inTransition;
        if (transition != null) {
            collectVisibleViews(sharedElemList, sharedElementView);
            if (namedViews != null) {
                sharedElemList.removeAll(namedViews.values());
            }
            if (sharedElemList.isEmpty()) {
                transition = null;
            } else {
                sharedElemList.add(holder);
                addTargets(transition, sharedElemList);
            }
        }
        return transition;
    }

    public static void excludeTargetView(Object inTransition, View view, boolean exclude) {
        Transition transition = (Transition) inTransition;
        transition.excludeTarget(view, exclude);
    }

    public static void beginTransition(ViewGroup sceneRoot, Object transitionObj) {
        Transition transition = (Transition) transitionObj;
        TransitionManager.beginDelayedTransition(sceneRoot, transition);
    }

    public static void setEpicenter(Object inTransition, View view) {
        Transition transition = (Transition) inTransition;
        // The rect is taken now, at call time. setEpicenterFromView instead waits until the
        // transition asks.
        final Rect epicenter = getViewRect(view);
        transition.setEpicenterCallback(new Transition.EpicenterCallback() {
            @Override
            public Rect onGetEpicenter(Transition transition) {
                return epicenter;
            }
        });
    }

    /**
     * A null argument gives null back.
     */
    public static Object wrapInSet(Object transitionObj) {
        TransitionSet transitionSet = null;
        Transition transition = (Transition) transitionObj;
        if (transition != null) {
            transitionSet = new TransitionSet();
            transitionSet.addTransition(transition);
        }
        return transitionSet;
    }

    private static void excludeTargets(Transition transition, Transition fromTransition,
                                       ArrayList<View> views,
                                       boolean exclude) {
        if (transition != null) {
            // Views are excluded only when fromTransition exists. With no fromTransition the list
            // is not touched at all.
            int viewCount = (fromTransition == null) ? 0 : views.size();
            for (int i = 0; i < viewCount; i++) {
                transition.excludeTarget(views.get(i), exclude);
            }
        }
    }

    public static void excludeTargetsAll(Object parentTransitionObj, Object enterLeaveTransitionObj, Object sharedElementTransitionObj,
                                         ArrayList<View> viewList, boolean exclude) {
        Transition parentTransition = (Transition) parentTransitionObj;
        Transition enterLeaveTransition = (Transition) enterLeaveTransitionObj;
        Transition sharedElementTransition = (Transition) sharedElementTransitionObj;

        // Both calls depend on sharedElementTransition, so with no shared element transition
        // nothing is excluded.
        excludeTargets(parentTransition, sharedElementTransition, viewList, exclude);
        excludeTargets(enterLeaveTransition, sharedElementTransition, viewList, exclude);
    }

    /**
     * Targets the transitions at finalSharedElementTarget and the named views. When the
     * scene root is about to draw, the shared elements found under the provided view get
     * their source names back and its visible views become targets of inTransition.
     */
    @SuppressWarnings({"RedundantCast", "UnusedParameters", "CanBeFinal"})
    public static void setupSharedElementTransition(Object inTransition, Object outTransition, Object overlapTransition,
                                                    final View sceneRoot,
                                                    final ViewProvider viewProvider,
                                                    final View finalSharedElementTarget,
                                                    final EpicenterHolder epicenter, final Map<String, String> sharedElementSourceNames,
                                                    final ArrayList<View> sharedElementListTransition, final ArrayList<View> sharedElementsTarget, final Map<String, View> namedViews,
                                                    final Map<String, View> allExcludes, final ArrayList<View> exitCached) {
        final Transition transition = (Transition) inTransition;
        final Transition returnTransition = (Transition) outTransition;
        final Transition overlap = (Transition) overlapTransition;

        // sharedElementsTarget is excluded from the in transition only when an overlap transition
        // exists.
        excludeTargets(transition, overlap, sharedElementsTarget, true);
        if (inTransition != null || outTransition != null) {
            if (transition != null) {
                // This keeps the transition from being untargeted until the real views are known.
                // The pre-draw listener removes it again before adding those views.
                transition.addTarget(finalSharedElementTarget);
            }
            if (outTransition != null) {
                TransitionUtils.setTargetsFromSet(returnTransition,
                        finalSharedElementTarget, namedViews, exitCached);
                excludeTargets(transition, returnTransition, exitCached, true);
                excludeTargets(overlap, returnTransition, exitCached, true);
            }
            ViewTreeObserver observer = sceneRoot.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener is removed first so its work runs only once, on the next
                    // pre-draw.
                    sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (transition != null) {
                        transition.removeTarget(finalSharedElementTarget);
                    }
                    View view = (viewProvider != null) ? viewProvider.getView() : null;
                    if (view != null) {
                        if (!sharedElementSourceNames.isEmpty()) {
                            // if there were shared element names used, use them to resolve the
                            // source views and replace them with the correct target views.
                            TransitionUtils.collectTransitionNames(allExcludes, view);
                            // allExcludes is mutated here. Only views whose names are source names
                            // stay, and those views are then removed from the targets below.
                            allExcludes.keySet().retainAll(sharedElementSourceNames.values());
                            for (Map.Entry<String, String> entry : sharedElementSourceNames.entrySet()) {
                                String name = entry.getValue();
                                View sharedElement = allExcludes.get(name);
                                if (sharedElement != null) {
                                    // Renames the found view from its source name to the entry's
                                    // key.
                                    sharedElement.setTransitionName(entry.getKey());
                                }
                            }
                        }
                        if (transition != null) {
                            TransitionUtils.collectVisibleViews(sharedElementListTransition, view);
                            sharedElementListTransition.removeAll(allExcludes.values());
                            // This is added after removeAll so it survives the filtering.
                            sharedElementListTransition.add(finalSharedElementTarget);
                            TransitionUtils.addTargets(transition, sharedElementListTransition);
                        }
                    }
                    // This runs even when view was null. In that case only the views already in
                    // the list are excluded, and only if transition is non-null.
                    TransitionUtils.excludeTargets(overlap, transition, sharedElementListTransition, true);
                    // Returning true lets this frame draw.
                    return true;
                }
            });
            // The epicenter callback is set whether or not the holder has a view yet.
            TransitionUtils.setEpicenterFromView(transition, epicenter);
        }
    }

    /**
     * Merges the enter/exit transitions into a single TransitionSet.
     *
     * @param enterTransition                    The enter or reenter transition.
     * @param exitTransition                     The exit or return transition.
     * @param sharedElementTransition            The shared element transition.
     * @param isPop                              true to run the enter and exit transitions together when both are present.
     * @return A TransitionSet containing the enter, exit, and shared element transitions.
     */
    public static Object mergeTransitions(Object enterTransition,
                                          Object exitTransition,
                                          Object sharedElementTransition, boolean isPop) {
        Transition enter = (Transition) enterTransition;
        Transition exit = (Transition) exitTransition;
        Transition sharedElement = (Transition) sharedElementTransition;

        // First do exit, then enter, but allow shared element transition to happen
        // during both.
        boolean overlap = true;
        Transition transition = null;
        // overlap becomes false only when both enter and exit exist and isPop is false. The
        // sequential branch therefore never sees a missing pair, and the method never returns
        // null. With all three inputs null it returns an empty TransitionSet.
        if (enter != null && exit != null) {
            overlap = isPop;
        }

        if (overlap) {
            transition = new TransitionSet();
            if (enter != null) {
                ((TransitionSet) transition).addTransition(enter);
            }
            if (exit != null) {
                ((TransitionSet) transition).addTransition(exit);
            }
            if (sharedElement != null) {
                ((TransitionSet) transition).addTransition(sharedElement);
            }
        } else {
            if (exit != null && enter != null) {
                // For example, with enter, exit and a shared element and isPop false, the result
                // is a set holding (exit then enter) running alongside the shared element
                // transition. With isPop true, all three run side by side.
                transition = new TransitionSet()
                        .addTransition(exit)
                        .addTransition(enter)
                        .setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
            } else if (exit != null) {
                transition = exit;
            } else if (enter != null) {
                transition = enter;
            }

            if (sharedElement != null) {
                TransitionSet transitions = new TransitionSet();
                if (transition != null) {
                    transitions.addTransition(transition);
                }
                transitions.addTransition(sharedElement);
                transition = transitions;
            }
        }

        return transition;
    }

    /**
     * Replaces the targets set in the transition with the views from views
     * and adds setTo as well.
     *
     * @param transitionSet The TransitionSet that is having its targets replaced.
     * @param setTo         A View to specifically add as a target.
     * @param namedViews    The views used to replace the targets.
     */
    public static void setTargetsFromSet(Object transitionSet, View setTo, Map<String, View> namedViews, ArrayList<View> objs) {
        TransitionSet transition = (TransitionSet) transitionSet;
        // objs is reused as output. It ends up holding the named views followed by setTo.
        objs.clear();
        objs.addAll(namedViews.values());
        List<View> transitionTargets = transition.getTargets();
        // This edits the list returned by getTargets() directly, so the set's own targets become
        // the trees of the named views.
        transitionTargets.clear();
        // The count is taken before setTo is appended, so setTo and its children are not added to
        // the set's own targets.
        int count = objs.size();
        for (int i = 0; i < count; i++) {
            View view = objs.get(i);
            addTargetTree(transitionTargets, view);
        }
        objs.add(setTo);
        // Child transitions receive objs only when they have no targets yet; see addTargets.
        addTargets(transition, objs);
    }

    /**
     * Adds newTarget and its direct children to the transitionTargets list.
     */
    private static void addTargetTree(List<View> transitionTargets, View newTarget) {
        // Only entries present before this call are checked for duplicates. A view tree cannot
        // hold the same view twice, so the newly added entries need no check.
        int numTargets = transitionTargets.size();
        if (containsViewUpTo(transitionTargets, newTarget, numTargets)) {
            return; // already in transitionTargets; no need to add children
        }
        transitionTargets.add(newTarget);
        // The loop bound re-reads size(), so children appended here are visited too. The whole
        // subtree below newTarget is added, not only its direct children.
        for (int i = numTargets; i < transitionTargets.size(); i++) {
            View view = transitionTargets.get(i);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int count = viewGroup.getChildCount();
                for (int j = 0; j < count; j++) {
                    View child = viewGroup.getChildAt(j);
                    if (!containsViewUpTo(transitionTargets, child, numTargets)) {
                        transitionTargets.add(child);
                    }
                }
            }
        }
    }

    private static boolean containsViewUpTo(List<View> list, View target, int maxIndex) {
        for (int i = 0; i < maxIndex; i++) {
            // Views are compared by identity, not with equals().
            if (list.get(i) == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the transition epicenter to the rect of the epicenterView view.
     *
     * @param inTransition The transition that should use the epicenter.
     * @param epicenter    The view that determines the epicenterView of the transition.
     *                     The epicenter is defined as the view's location on screen.
     */
    private static void setEpicenterFromView(Transition inTransition, final EpicenterHolder epicenter) {
        if (inTransition != null) {
            inTransition.setEpicenterCallback(new Transition.EpicenterCallback() {
                private Rect rect;

                @Override
                public Rect onGetEpicenter(Transition transition) {
                    // The rect is computed on the first request and then cached. While the holder
                    // has no view, this returns null and tries again on the next request.
                    if (rect == null && epicenter.view != null) {
                        rect = getViewRect(epicenter.view);
                    }
                    return rect;
                }
            });
        }
    }

    /**
     * Returns a Rect of the given view's bounds in screen coordinates.
     *
     * @param view The view to get a Rect for.
     * @return A Rect of the view's bounds in screen coordinates.
     */
    private static Rect getViewRect(View view) {
        Rect rect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // For example, a 50x80 view at screen position (100, 200) gives Rect(100, 200, 150, 280).
        rect.set(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
        return rect;
    }

    /**
     * Adds the visible views within root to viewList; a transition group is added
     * as a single view.
     *
     * @param viewList   The list of views to add visible elements to.
     * @param root       The root of the view hierarchy to search for visible views.
     */
    private static void collectVisibleViews(ArrayList<View> viewList, View root) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) root;
                if (viewGroup.isTransitionGroup()) {
                    // A transition group is added as one view and its children are not visited.
                    // Other groups are never added themselves; only their visible leaves are.
                    viewList.add(viewGroup);
                } else {
                    int count = viewGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = viewGroup.getChildAt(i);
                        collectVisibleViews(viewList, child);
                    }
                }
            } else {
                viewList.add(root);
            }
        }
    }

    /**
     * Puts every visible view within root that has a transition name into
     * namedViews, keyed by that name.
     *
     * @param namedViews The map with transition name keys to populate.
     * @param root       The root of the view hierarchy to search.
     */
    public static void collectTransitionNames(Map<String, View> namedViews, View root) {
        if (root.getVisibility() == View.VISIBLE) {
            String transitionName = getTransitionName(root);
            if (transitionName != null) {
                // When two visible views share a name, the one visited later in depth-first order
                // wins.
                namedViews.put(transitionName, root);
            }
            if (root instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) root;
                int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = viewGroup.getChildAt(i);
                    collectTransitionNames(namedViews, child);
                }
            }
        }
    }

    /**
     * When remoteTransition is set, waits until the scene root is about to draw and then
     * restores the targets of the enter, exit and shared element transitions, gives the
     * remote named views their names again and stops remoteTransition from excluding
     * remoteExcluded and remoteImportant.
     */
    @SuppressWarnings({"UnusedParameters", "CanBeFinal"})
    public static void setupExitTransitions(final View sceneRoot,final View remoteImportant,
                                            final Object enterTransition,
                                            final ArrayList<View> enteringViews,
                                            final Object exitTransition,
                                            final ArrayList<View> exitingViews,
                                            final Object sharedElementTransition,
                                            final ArrayList<View> sharedElementsTarget,
                                            final Object remoteTransition,
                                            final ArrayList<View> remoteExcluded,
                                            final Map<String, View> remoteNamedViews) {
        final Transition enter = (Transition) enterTransition;
        final Transition exit = (Transition) exitTransition;
        final Transition sharedElement = (Transition) sharedElementTransition;
        final Transition remote = (Transition) remoteTransition;

        // Without a remote transition nothing is scheduled, and the targets set up earlier stay in
        // place.
        if (remote != null) {
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                            if (enter != null) {
                                // Targets are removed before the exclusions are lifted. Passing
                                // false undoes exclusions made with true, and each one applies
                                // only when the paired transition is non-null.
                                removeTargets(enter, enteringViews);
                                excludeTargets(enter, exit, exitingViews, false);
                                excludeTargets(enter, sharedElement, sharedElementsTarget, false);
                            }
                            if (exit != null) {
                                removeTargets(exit, exitingViews);
                                excludeTargets(exit, enter, enteringViews, false);
                                excludeTargets(exit, sharedElement, sharedElementsTarget, false);
                            }
                            if (sharedElement != null) {
                                removeTargets(sharedElement, sharedElementsTarget);
                            }
                            for (Map.Entry<String, View> entry : remoteNamedViews.entrySet()) {
                                final View view = entry.getValue();
                                final String name = entry.getKey();
                                // Each view gets its map key as its transition name again.
                                view.setTransitionName(name);
                            }
                            int count = remoteExcluded.size();
                            for (int i = 0; i < count; i++) {
                                remote.excludeTarget(remoteExcluded.get(i), false);
                            }
                            remote.excludeTarget(remoteImportant, false);
                            return true;
                        }
                    });
        }
    }

    /**
     * Removes the views from the transition's targets when they are exactly its
     * targets. Child transitions of a TransitionSet are handled one by one.
     *
     * @param transitionObj The transition from which views should be removed.
     * @param objs     The views to remove from transition.
     */
    public static void removeTargets(Object transitionObj, ArrayList<View> objs) {
        Transition transition = (Transition) transitionObj;
        if (transition instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) transition;
            int numTransitions = set.getTransitionCount();
            for (int i = 0; i < numTransitions; i++) {
                Transition child = set.getTransitionAt(i);
                removeTargets(child, objs);
            }
        } else if (!hasSimpleTarget(transition)) {
            List<View> targets = transition.getTargets();
            // Targets are removed only when objs matches them exactly as a set of the same size. A
            // partial overlap leaves the targets untouched.
            if (targets != null && targets.size() == objs.size() && targets.containsAll(objs)) {
                // We can just remove the targets. Not ideal, but it's okay
                int targetCount = objs.size();
                for (int i = targetCount - 1; i >= 0; i--) {
                    transition.removeTarget(objs.get(i));
                }
            }
        }
    }

    /**
     * Adds targets to the transition when the transition does not yet have any targets.
     *
     * @param transitionObj The transition to which targets should be added if there are no targets.
     * @param objs     The list of targets to be added to the transition if there are
     *                   no targets on transition.
     */
    public static void addTargets(Object transitionObj, ArrayList<View> objs) {
        Transition transition = (Transition) transitionObj;
        if (transition instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) transition;
            int numTransitions = set.getTransitionCount();
            for (int i = 0; i < numTransitions; i++) {
                Transition child = set.getTransitionAt(i);
                addTargets(child, objs);
            }
        } else if (!hasSimpleTarget(transition)) {
            int viewCount = objs.size();
            // Views are added only when the transition has no view targets yet. A transition that
            // already has some keeps exactly those.
            if (isEmpty(transition.getTargets())) {
                for (int i = 0; i < viewCount; i++) {
                    transition.addTarget(objs.get(i));
                }
            }
        }
    }

    /**
     * Returns true if the transition targets views by id, name or type.
     *
     * @param transition The transition to check for targets.
     */
    private static boolean hasSimpleTarget(Transition transition) {
        return (!isEmpty(transition.getTargetIds())) ||
                (!isEmpty(transition.getTargetNames())) ||
                (!isEmpty(transition.getTargetTypes()));
    }

    /**
     * Returns true when a list is null or empty.
     */
    private static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
