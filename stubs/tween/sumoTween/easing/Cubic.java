// Stand-in for the sumoTween tween library (not available from any registry): cubic easing.
package sumoTween.easing;

public class Cubic {
	/**
	 * Eases f (0..1) of a segment: 0 linear, 1 in, 2 out, any other value in and out.
	 */
	public float ease(float f, int how) {
		if (how == 0) return f;
		if (how == 1) return f * f * f;
		float g = 1 - f;
		if (how == 2) return 1 - g * g * g;
		return f < 0.5f ? 4 * f * f * f : 1 - 4 * g * g * g;
	}
}
