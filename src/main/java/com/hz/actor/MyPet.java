package com.hz.actor;

import com.hz.core.Skill;

import java.util.Vector;

public class MyPet extends Model {
	/** The pet's skills (Skill), in slot order. */
	public Vector skillList = new Vector();

	/** Removes the first skill in skillList with the skill's id; null removes nothing. */
	public void removeSkillSure(Skill skill) {
		if (skill == null) {
			return;
		}
		for (int i = 0; i < skillList.size(); i++) {
			final Skill s = (Skill) skillList.elementAt(i);
			if (s != null && s.id == skill.id) {
				skillList.removeElementAt(i);
				return;
			}
		}
	}
}
