// Stand-in for the sumoTween tween library (not available from any registry): a float that moves
// through timed keys.
package sumoTween;

import java.util.ArrayList;

import sumoTween.easing.Cubic;
import sumoTween.timer.freeTimer;

public class Tweener {
	private final Cubic easing;
	private final ArrayList<KeyFloat> keys = new ArrayList<KeyFloat>();
	private final freeTimer timer = new freeTimer();
	private float value = 0;
	/** Counts the runs, so that a listener that starts a new run is noticed. */
	private int run = 0;

	/** Moves linearly between keys. */
	public Tweener() {
		this(null);
	}

	public Tweener(Cubic easing) {
		this.easing = easing;
	}

	public void set(float v) {
		value = v;
	}

	public KeyFloat add(float t, float v) {
		return add(t, v, -1);
	}

	/**
	 * Adds a key t seconds after the start of the current run; a key at 0 starts a new run now.
	 * n chooses the easing of the segment that ends at this key (see Cubic.ease).
	 */
	public KeyFloat add(float t, float v, int n) {
		if (t == 0) {
			keys.clear();
			timer.reset();
			run++;
		}
		KeyFloat k = new KeyFloat(t, v, n);
		keys.add(k);
		return k;
	}

	public void clear(float v) {
		keys.clear();
		run++;
		value = v;
	}

	public float getValue() {
		float now = timer.getTime();
		int thisRun = run;
		for (int i = 0; i < keys.size() && keys.get(i).time <= now; i++) {
			KeyFloat k = keys.get(i);
			if (!k.reached) {
				k.reached = true;
				if (k.listener != null) k.listener.KeyEvent(k);
				if (run != thisRun) return getValue();
			}
		}
		for (int i = 0; i < keys.size(); i++) {
			KeyFloat b = keys.get(i);
			if (b.time > now) {
				if (i == 0) return value;
				KeyFloat a = keys.get(i - 1);
				float f = (now - a.time) / (b.time - a.time);
				if (easing != null) f = easing.ease(f, b.ease);
				return a.value + (b.value - a.value) * f;
			}
			value = b.value;
		}
		return value;
	}
}
