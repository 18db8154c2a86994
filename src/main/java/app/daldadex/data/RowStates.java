package app.daldadex.data;

/**
 * States a row can be in, as plain int constants.
 */
public interface RowStates {
    int STATE_IDLE = 0;
    int STATE_LOADING = 1;
    int STATE_DONE = 2;
}
