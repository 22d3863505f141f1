package com.hz.actor;

import com.hz.core.Skill;
import java.util.Vector;

public class MyPet extends Model {
	public Vector skillList;
	public void removeSkillSure(Skill p0) {}
}
