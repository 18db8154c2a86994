/*
 * Shapes animation progress along a cubic Bezier curve fixed at (0,0) and (1,1), with startPoint
 * and endPoint as the two control points. getInterpolation finds the curve parameter t whose x
 * equals the input using Newton's method, then returns y at that t. The coefficient fields are
 * recalculated on every sample and act as shared scratch state, so one instance keeps changing
 * state across calls.
 */
package app.ui.anim;

import android.graphics.PointF;
import android.view.animation.Interpolator;

public class CubicBezierInterpolator implements Interpolator {

    protected PointF cubicCoeff  = new PointF();
    protected PointF quadCoeff   = new PointF();
    protected PointF linearCoeff = new PointF();
    protected PointF startPoint;
    protected PointF endPoint;

    public CubicBezierInterpolator(float startX, float startY, float endX, float endY) {
        this(new PointF(startX, startY), new PointF(endX, endY));
    }

    public CubicBezierInterpolator(double startX, double startY, double endX, double endY) {
        this((float) startX, (float) startY, (float) endX, (float) endY);
    }

    /**
     * Only the x values are limited to [0, 1], which keeps x rising steadily with t. The y values
     * may go outside that range to give overshoot.
     */
    public CubicBezierInterpolator(PointF start, PointF end) {
        if (start.x < 0 || start.x > 1) {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]");
        }
        if (end.x < 0 || end.x > 1) {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
        }
        this.startPoint = start;
        this.endPoint = end;
    }

    private float derivativeX(float x) {
        // Derivative of x(t) = c·t³ + b·t² + a·t, which is a + 2b·t + 3c·t², the slope Newton's
        // method divides by.
        return linearCoeff.x + x * (2 * quadCoeff.x + 3 * cubicCoeff.x * x);
    }

    private float sampleX(float x) {
        // Power-form coefficients for a curve from 0 to 1: a = 3·x1, b = 3·(x2 − x1) − a, c = 1 −
        // a − b. For points (0,0) and (1,1) this gives a = 0, b = 3, c = −2, so x(0.5) = 0.5.
        linearCoeff.x = 3 * startPoint.x;
        quadCoeff.x = 3 * (endPoint.x - startPoint.x) - linearCoeff.x;
        cubicCoeff.x = 1 - linearCoeff.x - quadCoeff.x;
        return ((cubicCoeff.x * x + quadCoeff.x) * x + linearCoeff.x) * x;
    }

    protected float sampleY(float y) {
        linearCoeff.y = 3 * startPoint.y;
        quadCoeff.y = 3 * (endPoint.y - startPoint.y) - linearCoeff.y;
        cubicCoeff.y = 1 - linearCoeff.y - quadCoeff.y;
        return ((cubicCoeff.y * y + quadCoeff.y) * y + linearCoeff.y) * y;
    }

    // Newton's method: find the curve parameter whose x equals the given x
    protected float solveT(float x) {
        float delta;
        // The input x is the starting guess, which is already close to t for curves near the
        // diagonal.
        float t2 = x;

        // At most 13 steps are taken, stopping once x(t) is within 0.001 of the target.
        for (int i = 1; i < 14; i++) {
            delta = sampleX(t2) - x;

            if (Math.abs(delta) < 1e-3) {
                break;
            }

            t2 -= delta / derivativeX(t2);
        }
        return t2;
    }

    @Override
    public float getInterpolation(float x) {
        return sampleY(solveT(x));
    }


}
