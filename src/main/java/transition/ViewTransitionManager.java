/*
 * Runs a transition on the next frame of a scene root after the caller changes its views.
 * beginDelayedTransition pauses transitions already running on that root, captures start values on
 * a clone of the transition and registers a TransitionStarter. On the next pre-draw, the starter
 * records the clone in a per-thread map of running transitions and captures end values. It then
 * resumes the paused transitions and plays the clone. pendingGroups allows only one queued
 * transition per root until a pre-draw or a detach consumes it.
 */
package transition;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ViewTransitionManager {
	
	//func
	
	public static void beginDelayedTransition(ViewGroup sceneRoot, Transition transition) {
		// The call is ignored while the root already has a pending transition or has not been laid
		// out. The transition is cloned, or AutoTransition is used when it is null, so the
		// caller's instance is not run itself.
		if (!pendingGroups.contains(sceneRoot) && androidx.core.view.ViewCompat.isLaidOut(sceneRoot)){
			pendingGroups.add(sceneRoot);
			
			Transition transitionclone = (transition == null) ? defaultTransition.clone() : transition.clone();
			startTransition(sceneRoot, transitionclone);
			
			Scene.setCurrentScene(sceneRoot, null);
			addStartListeners(sceneRoot, transitionclone);
		}
		
	}
	
	private static ThreadLocal<WeakReference<androidx.collection.ArrayMap<ViewGroup, ArrayList<Transition>>>> runningTransitions = new ThreadLocal<WeakReference<androidx.collection.ArrayMap<ViewGroup, ArrayList<Transition>>>>();
	static androidx.collection.ArrayMap<ViewGroup, ArrayList<Transition>> getRunningTransitions() {
		androidx.collection.ArrayMap<ViewGroup, ArrayList<Transition>> transitions;
		// Each thread keeps its own map, held weakly; if the map has been collected, a fresh empty
		// one is created and stored.
		WeakReference<androidx.collection.ArrayMap<ViewGroup, ArrayList<Transition>>> runningRef = runningTransitions.get();
		if (runningRef != null) {
			transitions = runningRef.get();
			if (transitions != null)
				return transitions;
		}
		transitions = new androidx.collection.ArrayMap<>();
		
		WeakReference<androidx.collection.ArrayMap<ViewGroup, ArrayList<Transition>>> transluscentReference = new WeakReference<androidx.collection.ArrayMap<ViewGroup,ArrayList<Transition>>>(transitions);
		runningTransitions.set(transluscentReference);
		
		return transitions;
	}
	
	private static void addStartListeners(ViewGroup sceneRoot, Transition transition) {
		if (transition != null && sceneRoot != null) {
			TransitionStarter starterListener = new TransitionStarter(transition, sceneRoot);
			sceneRoot.addOnAttachStateChangeListener(starterListener);
			sceneRoot.getViewTreeObserver().addOnPreDrawListener(starterListener);
		}
	}
	
	
	private static void startTransition(ViewGroup sceneRoot, Transition transition) {
		// Transitions already running on this root are paused before start values are captured
		// (captureValues with true); onPreDraw resumes them.
		ArrayList<Transition> runningTransitions = getRunningTransitions().get(sceneRoot);
		if (runningTransitions != null && runningTransitions.size() > 0) {
			for (Transition runningTransition : runningTransitions)
				runningTransition.pause(sceneRoot);
		}
		if (transition != null)
			transition.captureValues(sceneRoot, true);
		
		Scene scene = Scene.getCurrentScene(sceneRoot);
		if (scene != null)
			scene.exit();
	}
	
	//field
	private static Transition defaultTransition = new AutoTransition();
	static ArrayList<ViewGroup> pendingGroups = new ArrayList<>();
	
	//inner
	
	private static class TransitionStarter implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
		Transition transition;
		ViewGroup sceneRoot;
		
		TransitionStarter(Transition trans, ViewGroup target){
			this.transition = trans;
			this.sceneRoot = target;
		}
		
		private void removeListeners() {
			sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
			sceneRoot.removeOnAttachStateChangeListener(this);
		}
		
		@Override
		public boolean onPreDraw() {
			removeListeners();
			
			// If the root is no longer in pendingGroups, nothing is started; returning true lets
			// the frame draw either way.
			if (!pendingGroups.remove(sceneRoot))
				return true;
			
			androidx.collection.ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions = ViewTransitionManager.getRunningTransitions();
			ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
			ArrayList<Transition> previousRunningTrans = null;
			if (currentTransitions == null){
				currentTransitions = new ArrayList<>();
				runningTransitions.put(sceneRoot, currentTransitions);
			} else if (currentTransitions.size() > 0) {
				// A copy of the running list is kept so those transitions can be resumed after end
				// values are captured.
				previousRunningTrans = new ArrayList<Transition>(currentTransitions);
			 }
			currentTransitions.add(transition);
			// When the transition ends, it removes itself from this root's running list.
			transition.addListener(new TransitionListenerAdapter() {
				@Override
				public void onTransitionEnd(Transition transition) {
					((ArrayList<Transition>) runningTransitions.get(sceneRoot)).remove(transition);
				}
			});
			transition.captureValues(sceneRoot, false);
			if (previousRunningTrans != null) {
				for (Transition runningTrans : previousRunningTrans) {
					runningTrans.resume(sceneRoot);
				}
			}
			transition.playTransition(sceneRoot);
			
			return true;
		}
		
		@Override
		public void onViewAttachedToWindow(View v) {
			
		}
		
		@Override
		public void onViewDetachedFromWindow(View v) {
			// On detach, the pending entry is dropped, running transitions are resumed and this
			// transition is force-ended, so nothing is left paused or queued for the root.
			removeListeners();
			pendingGroups.remove(sceneRoot);
			
			ArrayList<Transition> currentTransitions = getRunningTransitions().get(sceneRoot);
			if (currentTransitions != null && currentTransitions.size() > 0) {
				for (Transition trans : currentTransitions) {
					trans.resume(sceneRoot);
				}
			}
			transition.forceEnd(true);
		}
	}
}
