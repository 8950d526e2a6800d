/*
 * Pairs an index array with a score array from a search. Constructor and setters store the given
 * array references and the getters return them as they are.
 */
package com.hf.ai;

public class SearchResult {
    SearchResult(){

    }
    private int[] mIndexes;
    private float[] mScores;

    public int[] getIndexes() {
        return mIndexes;
    }

    public float[] getScores() {
        return mScores;
    }

    protected void setIndexs(int[] mIndexs) {
        this.mIndexes = mIndexs;
    }

    protected void setScores(float[] mScores) {
        this.mScores = mScores;
    }

    public SearchResult(int[] mIndexes, float[] mScores) {
        this.mIndexes = mIndexes;
        this.mScores = mScores;
    }
}
