/*
 * Checks that PetPotentialSlots.apply puts each replacement skill into the slot of the skill it
 * replaces in the pet's list, instead of appending it.
 */
package com.hz.main;

import static org.junit.Assert.assertEquals;

import com.hz.actor.MyPet;
import com.hz.core.Skill;
import java.util.Vector;
import org.junit.Test;

public class PetPotentialSlotsTest {
	static Skill s(int id) {
		Skill s = new Skill();
		s.id = id;
		return s;
	}

	@Test
	public void replacedSkillsKeepTheirSlots() {
		MyPet pet = new MyPet();
		for (int id : new int[] {1, 2, 3, 2})
			pet.skillList.addElement(s(id));
		Vector old = new Vector(), added = new Vector();
		for (int id : new int[] {2, 2, 9}) old.addElement(s(id));
		for (int id : new int[] {7, 8, 5}) added.addElement(s(id));
		// Old ids 2, 2, 9 pair with added 7, 8, 5: the first 2 becomes 7 and the second 2 becomes
		// 8; 9 is not in the list, so 5 is not added, giving 1738.
		PetPotentialSlots.apply(pet, old, added);
		StringBuilder ids = new StringBuilder();
		for (Object o : pet.skillList) ids.append(((Skill) o).id);
		assertEquals("1738", ids.toString());
		old.setSize(2);
		old.setElementAt(s(7), 0);
		old.setElementAt(s(3), 1);
		// Second pass: a null replacement removes skill 7, and 3 becomes 5, giving 158.
		added.setElementAt(null, 0);
		added.setElementAt(s(5), 1);
		PetPotentialSlots.apply(pet, old, added);
		ids.setLength(0);
		for (Object o : pet.skillList) ids.append(((Skill) o).id);
		assertEquals("158", ids.toString());
	}
}
