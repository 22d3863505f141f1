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
        for (int i = 0; i < oldSkills.size(); i++) {
            final Skill removed = (Skill) oldSkills.elementAt(i);
            final Skill added = (Skill) newSkills.elementAt(i);
            if (removed == null || added == null) {
                continue;
            }
            for (int j = 0; j < size; j++) {
                final Skill visible = (Skill) old.elementAt(j);
                if (visible != null && visible.id == removed.id && replacements[j] == null) {
                    replacements[j] = added;
                    break;
                }
            }
        }

        for (int i = 0; i < oldSkills.size(); i++) {
            pet.removeSkillSure((Skill) oldSkills.elementAt(i));
        }
        // Ascending order matters: each insert at i assumes slots before i already hold their
        // final skills.
        for (int i = 0; i < size; i++) {
            if (replacements[i] != null) {
                old.insertElementAt(replacements[i], i);
            }
        }
    }
}
