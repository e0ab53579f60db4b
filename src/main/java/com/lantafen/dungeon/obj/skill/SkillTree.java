/*
 * Holds one character's unspent skill points and the usable Skill objects it creates, one of which
 * can be set as the active skill. It also holds passive SkillInfo entries whose names and level
 * caps are filled in by instance initialiser blocks. investPoints spends points and raises an
 * entry's level by the same amount, within its cap. The group getters return the passive entries
 * in weapon, combat and general lists. Every Skill and SkillInfo is created per tree, so levels
 * and cooldown timers are not shared between trees.
 */
package com.lantafen.dungeon.obj.skill;

import java.util.ArrayList;
import java.util.List;

import com.lantafen.gdx.Messages;

public class SkillTree {

	/**
	 * Raised by addSkillPoints and lowered only by investPoints.
	 */
	private int skillPoints;
	/**
	 * Null until setActiveSkill is called; hasActiveSkill and getActiveSkillList treat null as
	 * having no active skill.
	 */
	private Skill activeSkill;

	/**
	 * Each tree makes its own instances, so each has its own level and its own cooldown state.
	 */
	public Skill barrierSkill = new BarrierSkill();
	public Skill attackBuffSkill = new AttackBuffSkill();
	public Skill hideSkill = new HideSkill();
	public Skill shotSkill = new ShotSkill();
	public Skill speedBuffSkill = new SpeedBuffSkill();
	public Skill specialSkill = new TimeBombSkill();
	public Skill defenseBuffSkill = new DefenseBuffSkill();
	public Skill ambushSkill = new AmbushSkill();
	public Skill explosionSkill = new ExplosionSkill();
	public Skill summonSkill = new SummonSkill();
	
	/**
	 * Each passive entry is filled in by the initialiser block right after it. Field initialisers
	 * and these blocks run in textual order, so the field is already assigned when its block runs.
	 */
	public SkillInfo keenInsight = new SkillInfo();
	{
		keenInsight.name = Messages.translate("예리한통찰");
		keenInsight.description = Messages.translate("예리한통찰_설명");
		// Caps differ per entry, from 2 up to 9; investPoints is what enforces them.
		keenInsight.maxLevel = 2;
	}
	public SkillInfo infraredVision = new SkillInfo();
	{
		infraredVision.name = Messages.translate("적외선시야");
		infraredVision.description = Messages.translate("적외선시야_설명");
		infraredVision.maxLevel = 5;
	}
	public SkillInfo invisibilityDetection = new SkillInfo();
	{
		invisibilityDetection.name = Messages.translate("투명감지");
		invisibilityDetection.description = Messages.translate("투명감지_설명");
		invisibilityDetection.maxLevel = 5;
	}
	public SkillInfo fastRecovery = new SkillInfo();
	{
		fastRecovery.name = Messages.translate("빠른회복");
		fastRecovery.description = Messages.translate("빠른회복_설명");
		fastRecovery.maxLevel = 7;
	}
	public SkillInfo sustainedRecovery = new SkillInfo();
	{
		sustainedRecovery.name = Messages.translate("지속회복");
		sustainedRecovery.description = Messages.translate("지속회복_설명");
		sustainedRecovery.maxLevel = 4;
	}
	public SkillInfo perfectEvasion = new SkillInfo();
	{
		perfectEvasion.name = Messages.translate("완전회피");
		perfectEvasion.description = Messages.translate("완전회피_설명");
		perfectEvasion.maxLevel = 9;
	}
	public SkillInfo surpriseAttack1 = new SkillInfo();
	{
		surpriseAttack1.name = Messages.translate("기습1");
		surpriseAttack1.description = Messages.translate("기습1_설명");
		surpriseAttack1.maxLevel = 9;
	}
	public SkillInfo surpriseAttack2 = new SkillInfo();
	{
		surpriseAttack2.name = Messages.translate("기습2");
		surpriseAttack2.description = Messages.translate("기습2_설명");
		surpriseAttack2.maxLevel = 5;
	}
	public SkillInfo vampiricAttack = new SkillInfo();
	{
		vampiricAttack.name = Messages.translate("흡혈공격");
		vampiricAttack.description = Messages.translate("흡혈공격_설명");
		vampiricAttack.maxLevel = 9;
	}
	public SkillInfo struggle = new SkillInfo();
	{
		struggle.name = Messages.translate("분투");
		struggle.description = Messages.translate("분투_설명");
		struggle.maxLevel = 8;
	}
	public SkillInfo coward = new SkillInfo();
	{
		coward.name = Messages.translate("겁쟁이");
		coward.description = Messages.translate("겁쟁이_설명");
		coward.maxLevel = 2;
	}
	public SkillInfo criticalHit = new SkillInfo();
	{
		criticalHit.name = Messages.translate("치명타");
		criticalHit.description = Messages.translate("치명타_설명");
		criticalHit.maxLevel = 5;
	}
	public SkillInfo swordTechnique = new SkillInfo();
	{
		swordTechnique.name = Messages.translate("검술_기");
		swordTechnique.description = Messages.translate("검술_기_설명");
		swordTechnique.maxLevel = 5;
	}
	public SkillInfo swordForm = new SkillInfo();
	{
		swordForm.name = Messages.translate("검술_형");
		swordForm.description = Messages.translate("검술_형_설명");
		swordForm.maxLevel = 5;}
	public SkillInfo axeTechnique = new SkillInfo();
	{
		axeTechnique.name = Messages.translate("도끼술_기");
		axeTechnique.description = Messages.translate("도끼술_기_설명");
		axeTechnique.maxLevel = 5;
	}
	public SkillInfo axeForm = new SkillInfo();
	{
		axeForm.name = Messages.translate("도끼술_형");
		axeForm.description = Messages.translate("도끼술_형_설명");
		axeForm.maxLevel = 5;
	}
	public SkillInfo whipTechnique = new SkillInfo();
	{
		whipTechnique.name = Messages.translate("채찍술_기");
		whipTechnique.description = Messages.translate("채찍술_기_설명");
		whipTechnique.maxLevel = 5;
	}
	public SkillInfo whipForm = new SkillInfo();
	{
		whipForm.name = Messages.translate("채찍술_형");
		whipForm.description = Messages.translate("채찍술_형_설명");
		whipForm.maxLevel = 5;
	}
	public SkillInfo trapEvasion = new SkillInfo();
	{
		trapEvasion.name = Messages.translate("함정회피");
		trapEvasion.description = Messages.translate("함정회피_설명");
		trapEvasion.maxLevel = 3;
	}
	public SkillInfo trapDisarm = new SkillInfo();
	{
		trapDisarm.name = Messages.translate("함정해체");
		trapDisarm.description = Messages.translate("함정해체_설명");
		trapDisarm.maxLevel = 8;
	}
	public SkillInfo equipmentExpert = new SkillInfo();
	{
		equipmentExpert.name = Messages.translate("장비전문가");
		equipmentExpert.description = Messages.translate("장비전문가_설명");
		equipmentExpert.maxLevel = 9;
	}
	public SkillInfo poisonResistance = new SkillInfo();
	{
		poisonResistance.name = Messages.translate("독내성");
		poisonResistance.description = Messages.translate("독내성_설명");
		poisonResistance.maxLevel = 5;
	}
	public SkillInfo magicShield = new SkillInfo();
	{
		magicShield.name = Messages.translate("매직실드");
		magicShield.description = Messages.translate("매직실드_설명");
		magicShield.maxLevel = 5;
	}
	public SkillInfo firstAid = new SkillInfo();
	{
		firstAid.name = Messages.translate("응급치료");
		firstAid.description = Messages.translate("응급치료_설명");
		firstAid.maxLevel = 9;
	}
	public SkillInfo visionEnhancement = new SkillInfo();
	{
		visionEnhancement.name = Messages.translate("시각강화");
		visionEnhancement.description = Messages.translate("시각강화_설명");
		visionEnhancement.maxLevel = 9;
	}
	
	public int getSkillPoints() {
		return skillPoints;
	}
	
	/**
	 * The value is added as given, with no bound.
	 */
	public void addSkillPoints(int value) {
		skillPoints += value;
	}
	
	/**
	 * Accepts any Skill; passing null clears the active skill.
	 */
	public void setActiveSkill(Skill skill) {
		activeSkill = skill;
	}

	/**
	 * Either spends all of amount at once or does nothing. Example: with 3 points, level 4 and cap
	 * 5, an amount of 1 gives level 5 and leaves 2 points; an amount of 2 is refused because 4 > 5
	 * - 2.
	 */
	public void investPoints(SkillInfo skill, int amount) {
		if(skillPoints >= amount) {
			// This lets level + amount equal the cap but not exceed it. A refusal returns before
			// any field changes.
			if((skill.level > (skill.maxLevel - amount))) return;
			// Points are taken only after both checks pass, so a refused call leaves points and
			// level as they were.
			skillPoints -= amount;
			skill.level += amount;
		}
	}

	public boolean hasActiveSkill() {
		return activeSkill != null;
	}

	public Skill getActiveSkill() {
		return activeSkill;
	}
	
	/**
	 * Returns a new list holding either nothing or just the active skill.
	 */
	public List<SkillInfo> getActiveSkillList() {
		List<SkillInfo> ret = new ArrayList<>();
		
		if(activeSkill != null) {
			ret.add(activeSkill);
		}
		
		return ret;
	}
	
	/**
	 * Each call builds a new list, but the entries are the tree's own objects, so changing a level
	 * through the list changes the tree.
	 */
	public List<SkillInfo> getWeaponSkills() {
		List<SkillInfo> ret = new ArrayList<>();
		
		ret.add(swordTechnique);
		ret.add(swordForm);
		ret.add(axeTechnique);
		ret.add(axeForm);
		ret.add(whipTechnique);
		ret.add(whipForm);
		
		return ret;
	}
	
	/**
	 * Seven combat entries in a fixed order, in a new list on each call.
	 */
	public List<SkillInfo> getCombatSkills() {
		List<SkillInfo> ret = new ArrayList<>();
		
		ret.add(surpriseAttack1);
		ret.add(surpriseAttack2);
		ret.add(criticalHit);
		ret.add(perfectEvasion);
		ret.add(struggle);
		ret.add(magicShield);
		ret.add(vampiricAttack);
		
		return ret;
	}
	
	/**
	 * Twelve general entries. Together with the weapon and combat lists, this covers each passive
	 * entry exactly once.
	 */
	public List<SkillInfo> getGeneralSkills() {
		List<SkillInfo> ret = new ArrayList<>();
		
		ret.add(visionEnhancement);
		ret.add(keenInsight);
		ret.add(infraredVision);
		ret.add(invisibilityDetection);
		ret.add(firstAid);
		ret.add(fastRecovery);
		ret.add(sustainedRecovery);
		ret.add(coward);
		ret.add(trapEvasion);
		ret.add(trapDisarm);
		ret.add(equipmentExpert);
		ret.add(poisonResistance);
		
		return ret;
	}
}
