/*
 * Holds only a skill id; MyPet.removeSkillSure matches skills by it.
 */
package com.hz.core;

public class Skill {
	public int id;
}
