package com.hz.main;

import com.hz.actor.MyPet;
import com.hz.core.Skill;

import java.util.Vector;

// File: com/hz/main/PetPotentialSlots.java
public final class PetPotentialSlots {
    private PetPotentialSlots() {}

    /**
     * oldSkills and newSkills pair by index, so newSkills must be at least as long. Each slot in
     * skillList takes at most one replacement, so repeated ids fill successive slots.
     */
    public static void apply(MyPet pet, Vector oldSkills, Vector newSkills) {
        final Vector old = pet.skillList;
        final int size = old.size();
        final Skill[] replacements = new Skill[size];
        // A removed skill paired with no new skill drops its slot.
        final boolean[] dropped = new boolean[size];
        for (int i = 0; i < oldSkills.size(); i++) {
            final Skill removed = (Skill) oldSkills.elementAt(i);
            final Skill added = (Skill) newSkills.elementAt(i);
            if (removed == null) {
                continue;
            }
            for (int j = 0; j < size; j++) {
                final Skill visible = (Skill) old.elementAt(j);
                if (visible != null && visible.id == removed.id && replacements[j] == null && !dropped[j]) {
                    replacements[j] = added;
                    dropped[j] = added == null;
                    break;
                }
            }
        }

        for (int i = 0; i < oldSkills.size(); i++) {
            pet.removeSkillSure((Skill) oldSkills.elementAt(i));
        }
        // Ascending order matters: each insert at slot i assumes the kept slots before i already
        // hold their final skills.
        int at = 0;
        for (int i = 0; i < size; i++) {
            if (replacements[i] != null) {
                old.insertElementAt(replacements[i], at);
            }
            if (!dropped[i]) {
                at++;
            }
        }
    }
}
