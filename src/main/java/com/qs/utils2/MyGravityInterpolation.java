/*
 * Eases along a parabola that starts at 0, rises past 1 at a equal to top, and comes back to 1 at
 * a equal to 1, like a thrown object landing.
 */
package com.qs.utils2;

import com.badlogic.gdx.math.Interpolation;

public class MyGravityInterpolation extends Interpolation{
	private final float top;
	float quadraticCoeff;
	float linearCoeff;

	public MyGravityInterpolation (float top) {
		// Clamping keeps top above 0.5, where the divisors would reach zero; at 1.0 the curve has
		// no overshoot.
		if(top<0.6f){
			top=0.6f;
		}
		else if(top>1.0f){
			top=1.0f;
		}
		this.top = top;

		// parabola through (0,0) and (1,1) with its peak value equal to top
		this.quadraticCoeff = 1.0F / (1.0F - this.top * 2.0F);
		this.linearCoeff = this.top * 2.0F / (this.top * 2.0F - 1.0F);
	}

	@Override
	public float apply (float a) {
		// Example: top 0.75 gives coefficients -2 and 3, so apply(0.75) is 1.125 and apply(1) is
		// 1.
		return a * a * quadraticCoeff + a * linearCoeff;
	}
}
