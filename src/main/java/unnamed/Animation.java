package unnamed;

/**
 * A value moving from start to end over duration milliseconds. A zero duration is finished at once
 * and holds its end.
 */
public class Animation {

    public enum Type {
        LINEAR, CUBIC_EASE_IN_OUT
    }

    public long duration;
    public float start;
    public float end;
    public Type type;
    public long startTime;

    public Animation(long duration, float start, float end) {
        this(duration, start, end, Type.LINEAR);
    }

    public Animation(long duration, float start, float end, Type type) {
        this.duration = duration;
        this.start = start;
        this.end = end;
        this.type = type;
        this.startTime = System.currentTimeMillis();
    }

    private float getFraction() {
        if(duration <= 0) return 1f;

        return Math.max(0f, Math.min(1f, (float) (System.currentTimeMillis() - startTime) / duration));
    }

    public float getValue() {
        float t = getFraction();
        if(type == Type.CUBIC_EASE_IN_OUT)
            t = t < 0.5f ? 4 * t * t * t : 1 - (float) Math.pow(-2 * t + 2, 3) / 2;
        return valueAt(t);
    }

    public float getProgress() {
        return valueAt(getFraction());
    }

    private float valueAt(float t) {
        return t >= 1f ? end : start + (end - start) * t;
    }

    public boolean isFinished() {
        return getFraction() >= 1f;
    }

    /**
     * Turns round from where it stands: start and end swap and the elapsed part becomes what is
     * left, so the value goes on from where it was.
     */
    public void reverse() {
        long left = Math.round(duration * (1f - getFraction()));
        float old = start;
        start = end;
        end = old;
        startTime = System.currentTimeMillis() - left;
    }

    public void reset() {
        startTime = System.currentTimeMillis();
    }
}
