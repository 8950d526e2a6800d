// Stand-in for the HF face SDK (vendor library, not served here): the attributes of one face.
package com.hf.ai;

public class AttrFace {

    public enum Gender { MALE, FEMALE }

    public enum Race { YELLOW, WHITE, BLACK, BROWN }

    public enum Glasses { NONE, GLASSES, SUNGLASSES }

    private final Gender gender;
    private final int age;
    private final Race race;
    private final Glasses glasses;
    private final float mask;
    private final float helmet;

    public AttrFace(Gender gender, int age, Race race, Glasses glasses, float mask, float helmet) {
        this.gender = gender;
        this.age = age;
        this.race = race;
        this.glasses = glasses;
        this.mask = mask;
        this.helmet = helmet;
    }
}
