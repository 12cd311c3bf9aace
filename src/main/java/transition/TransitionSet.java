/*
 * Groups child transitions and runs them together or one after another as a single transition.
 * Duration, interpolator, propagation, path motion, epicenter callback and targets are pushed to
 * every current child. Except for targets and duration, each setting is also recorded in
 * changeFlags so addTransition can apply it to children added later. On each run, a shared
 * ChildTransitionListener counts pending children: the set notifies start when the first child
 * starts and end when the last one ends. In sequential mode, each child's end starts the next
 * child's runAnimators.
 */
package transition;

import android.animation.TimeInterpolator;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class TransitionSet extends Transition {

	//func
	
	private void prepareChildren() {
		// pendingChildren is reset to the child count on every run. The listener removes itself
		// from each child when that child ends, so repeated runs do not stack listeners.
		final ChildTransitionListener childListener = new ChildTransitionListener(this);
		for (Transition child : transitions) {
			child.addListener(childListener);
		}
		pendingChildren = transitions.size();
	}
	
	@Override
	public void pause(View sceneRoot) {
		// Pausing and resuming reach the set itself and every child.
		super.pause(sceneRoot);
		int transCnt = transitions.size();
		for (int i=0; i<transCnt; i++)
			transitions.get(i).pause(sceneRoot);
	}
	
	@Override
	public void resume(View sceneRoot) {
		super.resume(sceneRoot);
		int transCnt = transitions.size();
		for (int i=0; i<transCnt; i++)
			transitions.get(i).resume(sceneRoot);
	}
	
	@Override
	protected void runAnimators() {
		// An empty set still reports start and end at once, so end listeners are not left waiting.
		if (transitions.isEmpty()){
			notifyStart();
			notifyEnd();
			return;
		}
		
		prepareChildren();
		
		if (!playTogether){
			// Each child i-1 gets a one-shot listener that starts child i when it ends and then
			// removes itself; only the first child is started directly here.
			for (int i=1; i<transitions.size(); i++){
				Transition last = transitions.get(i-1);
				final Transition next = transitions.get(i);
				last.addListener(new TransitionListenerAdapter() {
					@Override
					public void onTransitionEnd(Transition transition) {
						next.runAnimators();
						transition.removeListener(this);
					}
				});
			}
			
			Transition firstonit = transitions.get(0);
			if (firstonit != null)
				firstonit.runAnimators();
		} else {
			for (Transition trans : transitions){
				trans.runAnimators();
			}
		}
	}
	
	@Override
	public void setEpicenterCallback(EpicenterCallback epicenterCallback) {
		super.setEpicenterCallback(epicenterCallback);
		// Recording bit 8 makes addTransition pass the epicenter callback to children added later;
		// bits 4 and 2 below work the same way.
		this.changeFlags |= 8;
		
		int transCnt = transitions.size();
		for (int i=0; i<transCnt; i++)
			transitions.get(i).setEpicenterCallback(epicenterCallback);
		
	}
	
	@Override
	public void setPathMotion(PathMotion pathMotion) {
		super.setPathMotion(pathMotion);
		this.changeFlags |= 4;
		
		for (int i=0; i<transitions.size(); i++)
			transitions.get(i).setPathMotion(pathMotion);
	}

	@Override
	public void setPropagation(TransitionPropagation transitionPropagation) {
		super.setPropagation(transitionPropagation);
		this.changeFlags |= 2;
		
		int transCnt = transitions.size();
		for (int i=0; i<transCnt; i++)
			transitions.get(i).setPropagation(transitionPropagation);
	}
	
	@Override
	public void captureStartValues(TransitionValues transitionValues) {
		// A view is offered to children only when the set itself targets it. Every child that
		// accepts the view writes into the same TransitionValues and is recorded in
		// targetedTransitions.
		if (isValidTarget(transitionValues.view)){
			for (Transition trans : transitions){
				if (trans.isValidTarget(transitionValues.view)){
					trans.captureStartValues(transitionValues);
					transitionValues.targetedTransitions.add(trans);
				}
			}
		}
	}
	
	@Override
	String toStringWithIndent(String indent) {
		// Each child prints on its own line with two more spaces of indent, so nested sets print
		// as a tree.
		String result = super.toStringWithIndent(indent);
		for (int i=0; i<transitions.size(); i++)
			result += "\n" + transitions.get(i).toStringWithIndent(indent + "  ");
		return result;
	}
	
	@Override
	public TransitionSet addTarget(View target) {
		// Targets reach the set and every current child; children added afterwards do not receive
		// them.
		for (int i=0; i<transitions.size(); i++){
			transitions.get(i).addTarget(target);
		}
		return (TransitionSet) super.addTarget(target);
	}
	
	@Override
	void captureValues(TransitionValues transitionValues){
		super.captureValues(transitionValues);
		int transCnt = transitions.size();
		for (int i=0; i<transCnt; i++){
			transitions.get(i).captureValues(transitionValues);
		}
	}
	
	
	public TransitionSet addTransition(Transition transition){
		transitions.add(transition);
		// The child is re-parented to this set. It gets the set's duration when that is 0 or more,
		// plus every setting whose changeFlags bit is set.
		transition.parent = this;
		
		if (duration >= 0)
			transition.setDuration(duration);
		if ((changeFlags & 1) != 0)
			transition.setInterpolator(getInterpolator());
		if ((changeFlags & 2) != 0) {
			transition.setPropagation(getPropagation());
		}
		if ((changeFlags & 4) != 0)
			transition.setPathMotion(getPathMotion());
		if ((changeFlags & 8) != 0)
			transition.setEpicenterCallback(getEpicenterCallback());
		return this;
	}
	
	@Override
	public void captureEndValues(TransitionValues transitionValues){
		if (isValidTarget(transitionValues.view)){
			for (Transition trans : transitions){
				if (trans.isValidTarget(transitionValues.view)){
					trans.captureEndValues(transitionValues);
					transitionValues.targetedTransitions.add(trans);
				}
			}
		}
	}
	
	public Transition getTransitionAt(int index) {
		// Out-of-range indexes return null instead of throwing.
		if (index < 0 || index >= transitions.size())
			return null;
		return transitions.get(index);
	}
	
	
	@Override
	public TransitionSet removeTarget(View target){
		for (int i=0; i<transitions.size(); i++)
			transitions.get(i).removeTarget(target);
		return (TransitionSet) super.removeTarget(target);
	}
	
	@Override
	public Transition clone(){
		TransitionSet clone = (TransitionSet) super.clone();
		// The clone gets its own list. Each child is cloned and added through addTransition, which
		// re-parents it to the clone and re-applies the flagged settings.
		clone.transitions = new ArrayList<>();
		int t_size = transitions.size();
		for (int i=0; i<t_size; i++)
			clone.addTransition(transitions.get(i).clone());
		
		return clone;
	}
	
	
	@Override
	public TransitionSet setDuration(long duration) {
		super.setDuration(duration);
		// Children get the duration only if the value stored by super.setDuration is 0 or more.
		if (this.duration >= 0){
			int t_size = transitions.size();
			for (int i=0; i<t_size; i++)
				transitions.get(i).setDuration(duration);
		}
		return this;
	}

	@Override
	public TransitionSet setInterpolator(TimeInterpolator interpolator) {
		// The flag is set even when transitions is null, so children added later still receive the
		// interpolator.
		this.changeFlags |= 1;
		if (transitions != null) {
			int t_size = transitions.size();
			for (int i=0; i<t_size; i++)
				transitions.get(i).setInterpolator(interpolator);
		}
		return (TransitionSet) super.setInterpolator(interpolator);
	}
	
	@Override
	protected void createAnimators(ViewGroup sceneRoot,
			TransitionValuesMaps startValues,
			TransitionValuesMaps endValues,
			ArrayList<TransitionValues> startValuesList,
			ArrayList<TransitionValues> endValuesList) {
		long startDelay = getStartDelay();
		int transCnt = transitions.size();
		for (int i=0; i<transCnt; i++){
			Transition child = transitions.get(i);
			// The set's start delay is added to a child's positive delay or replaces a zero or
			// negative one; for example, 100 ms on the set with 50 ms on the child gives 150 ms.
			// In sequential mode only the first child gets it, since the later children start when
			// their predecessor ends.
			if (startDelay > 0 && (playTogether || i == 0)){
				long childStartDelay = child.getStartDelay();
				if (childStartDelay > 0)
					child.setStartDelay(childStartDelay + startDelay);
				else
					child.setStartDelay(startDelay);
			}
			child.createAnimators(sceneRoot, startValues, endValues, startValuesList, endValuesList);
		}
	}
	
	
	// 1 = one after another, 0 = all together
	public TransitionSet setOrdering(int ordering) {
		switch(ordering) {
			case 1:
				playTogether = false;
				break;
			case 0:
				playTogether = true;
				break;
			default:
				throw new AndroidRuntimeException("Invalid parameter for TransitionSet "
						+ "ordering: " + ordering);
		}
		return this;
	}
	
	@Override
	public TransitionSet addListener(TransitionListener listener) {
		return (TransitionSet) super.addListener(listener);
	}
	
	public int getTransitionCount(){
		return transitions.size();
	}
	
	@Override
	public TransitionSet removeListener(TransitionListener listener) {
		return (TransitionSet) super.removeListener(listener);
	}

	@Override
	public TransitionSet setStartDelay(long startDelay) {
		return (TransitionSet) super.setStartDelay(startDelay);
	}
	
	
	
	
	//field
	private ArrayList<Transition> transitions = new ArrayList<>();
	/**
	 * Children play together unless setOrdering(1) is called.
	 */
	private boolean playTogether = true;
	
	/**
	 * Children still running in the current run; prepareChildren resets it and
	 * ChildTransitionListener counts it down.
	 */
	int pendingChildren;
	/**
	 * Makes notifyStart fire once per run, when the first child starts.
	 */
	boolean started = false;
	
	// bits: 1 interpolator, 2 propagation, 4 path motion, 8 epicenter callback
	private int changeFlags = 0;
	
	
	//inner
	static class ChildTransitionListener extends TransitionListenerAdapter {
		/**
		 * The set whose pending count and started flag this listener updates.
		 */
		TransitionSet transitionSet;
		
		ChildTransitionListener(TransitionSet parent) {
			this.transitionSet = parent;
		}
		
		@Override
		public void onTransitionStart(Transition transition) {
			if (!transitionSet.started) {
				transitionSet.notifyStart();
				transitionSet.started = true;
			}
		}
		
		@Override
		public void onTransitionEnd(Transition transition) {
			// When the count reaches 0, the set clears started for the next run and notifies end;
			// the listener then detaches from this child.
			--transitionSet.pendingChildren;
			if (transitionSet.pendingChildren == 0){
				transitionSet.started = false;
				transitionSet.notifyEnd();
			}
			transition.removeListener(this);
		}
	}
}
