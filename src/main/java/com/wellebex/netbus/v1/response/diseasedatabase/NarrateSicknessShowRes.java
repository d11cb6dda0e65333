/*
 * Data holder for one sickness record: its id, type, name, code, timing, operation flag, current
 * situation, allergy details, family member and descriptions. Besides the setter and getter pairs,
 * it overrides equals and hashCode over the same fourteen fields. Two instances with
 * field-by-field equal values therefore count as equal and hash alike, so they can act as keys in
 * hash-based collections.
 */
package com.wellebex.netbus.v1.response.diseasedatabase;

public class NarrateSicknessShowRes {
    /**
     * Every field is a boxed type or String, so each may be null; equals and hashCode both treat
     * null as a value of its own rather than failing.
     */
    protected Long		sicknessId;

    protected Integer	sicknessType;

    protected String	sicknessName;

    protected String	sicknessCode;

    /**
     * happenTime and findTime are kept as raw strings, and equals compares them textually, so the
     * same value written in two formats counts as different.
     */
    protected String	happenTime;

    /**
     * ifOperation is held as a String, not a boolean, so its accepted values are whatever the data
     * source sends.
     */
    protected String	ifOperation;

    protected String	currentSituation;

    protected String	allergicType;

    protected String	allergyCode;

    protected String	allergicSource;

    protected String	findTime;

    protected String	familyMember;

    protected String	sicknessDescribe;

    protected String	memberSickness;

    public Long getSicknessId() {
        return sicknessId;
    }

    public void setSicknessId(Long sicknessId) {
        this.sicknessId = sicknessId;
    }

    public Integer getSicknessType() {
        return sicknessType;
    }

    public void setSicknessType(Integer sicknessType) {
        this.sicknessType = sicknessType;
    }

    public String getSicknessName() {
        return sicknessName;
    }

    public void setSicknessName(String sicknessName) {
        this.sicknessName = sicknessName;
    }

    public String getSicknessCode() {
        return sicknessCode;
    }

    public void setSicknessCode(String sicknessCode) {
        this.sicknessCode = sicknessCode;
    }

    public String getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(String happenTime) {
        this.happenTime = happenTime;
    }

    public String getIfOperation() {
        return ifOperation;
    }

    public void setIfOperation(String ifOperation) {
        this.ifOperation = ifOperation;
    }

    public String getCurrentSituation() {
        return currentSituation;
    }

    public void setCurrentSituation(String currentSituation) {
        this.currentSituation = currentSituation;
    }

    public String getAllergicType() {
        return allergicType;
    }

    public void setAllergicType(String allergicType) {
        this.allergicType = allergicType;
    }

    public String getAllergyCode() {
        return allergyCode;
    }

    public void setAllergyCode(String allergyCode) {
        this.allergyCode = allergyCode;
    }

    public String getAllergicSource() {
        return allergicSource;
    }

    public void setAllergicSource(String allergicSource) {
        this.allergicSource = allergicSource;
    }

    public String getFindTime() {
        return findTime;
    }

    public void setFindTime(String findTime) {
        this.findTime = findTime;
    }

    public String getFamilyMember() {
        return familyMember;
    }

    public void setFamilyMember(String familyMember) {
        this.familyMember = familyMember;
    }

    public String getSicknessDescribe() {
        return sicknessDescribe;
    }

    public void setSicknessDescribe(String sicknessDescribe) {
        this.sicknessDescribe = sicknessDescribe;
    }

    public String getMemberSickness() {
        return memberSickness;
    }

    public void setMemberSickness(String memberSickness) {
        this.memberSickness = memberSickness;
    }

    /**
     * Combines the fields in alphabetical order with the usual multiply-by-31 scheme, each null
     * field adding 0. With every field null, result goes 1, then 31, then 961 after the second
     * field, and so on; int overflow simply wraps, which is harmless for hashing. Because the
     * fields are mutable, changing one after the object is stored in a hash-based collection
     * changes this value and can leave the entry unreachable.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A field added here must also be compared in equals; otherwise two objects that equals
        // calls equal could get different hash codes.
        result = prime * result + ((allergicSource == null) ? 0 : allergicSource.hashCode());
        result = prime * result + ((allergicType == null) ? 0 : allergicType.hashCode());
        result = prime * result + ((allergyCode == null) ? 0 : allergyCode.hashCode());
        result = prime * result + ((currentSituation == null) ? 0 : currentSituation.hashCode());
        result = prime * result + ((familyMember == null) ? 0 : familyMember.hashCode());
        result = prime * result + ((findTime == null) ? 0 : findTime.hashCode());
        result = prime * result + ((happenTime == null) ? 0 : happenTime.hashCode());
        result = prime * result + ((ifOperation == null) ? 0 : ifOperation.hashCode());
        result = prime * result + ((memberSickness == null) ? 0 : memberSickness.hashCode());
        result = prime * result + ((sicknessCode == null) ? 0 : sicknessCode.hashCode());
        result = prime * result + ((sicknessDescribe == null) ? 0 : sicknessDescribe.hashCode());
        result = prime * result + ((sicknessId == null) ? 0 : sicknessId.hashCode());
        result = prime * result + ((sicknessName == null) ? 0 : sicknessName.hashCode());
        result = prime * result + ((sicknessType == null) ? 0 : sicknessType.hashCode());
        return result;
    }

    /**
     * Identity short-cuts to true, and null or a different runtime class gives false. Each of the
     * fourteen fields is then compared in turn, and the first mismatch returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // getClass rather than instanceof means an instance of a subclass never equals an instance
        // of this class, even with identical field values, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        NarrateSicknessShowRes other = (NarrateSicknessShowRes) obj;
        // Two null fields match; one null and one non-null do not. For example, allergicSource
        // null here and "x" there returns false.
        if (allergicSource == null) {
            if (other.allergicSource != null)
                return false;
        } else if (!allergicSource.equals(other.allergicSource))
            return false;
        if (allergicType == null) {
            if (other.allergicType != null)
                return false;
        } else if (!allergicType.equals(other.allergicType))
            return false;
        if (allergyCode == null) {
            if (other.allergyCode != null)
                return false;
        } else if (!allergyCode.equals(other.allergyCode))
            return false;
        if (currentSituation == null) {
            if (other.currentSituation != null)
                return false;
        } else if (!currentSituation.equals(other.currentSituation))
            return false;
        if (familyMember == null) {
            if (other.familyMember != null)
                return false;
        } else if (!familyMember.equals(other.familyMember))
            return false;
        if (findTime == null) {
            if (other.findTime != null)
                return false;
        } else if (!findTime.equals(other.findTime))
            return false;
        if (happenTime == null) {
            if (other.happenTime != null)
                return false;
        } else if (!happenTime.equals(other.happenTime))
            return false;
        if (ifOperation == null) {
            if (other.ifOperation != null)
                return false;
        } else if (!ifOperation.equals(other.ifOperation))
            return false;
        if (memberSickness == null) {
            if (other.memberSickness != null)
                return false;
        } else if (!memberSickness.equals(other.memberSickness))
            return false;
        if (sicknessCode == null) {
            if (other.sicknessCode != null)
                return false;
        } else if (!sicknessCode.equals(other.sicknessCode))
            return false;
        if (sicknessDescribe == null) {
            if (other.sicknessDescribe != null)
                return false;
        } else if (!sicknessDescribe.equals(other.sicknessDescribe))
            return false;
        // sicknessId is a Long, so equals compares the numeric values, not object identity as ==
        // would.
        if (sicknessId == null) {
            if (other.sicknessId != null)
                return false;
        } else if (!sicknessId.equals(other.sicknessId))
            return false;
        if (sicknessName == null) {
            if (other.sicknessName != null)
                return false;
        } else if (!sicknessName.equals(other.sicknessName))
            return false;
        if (sicknessType == null) {
            if (other.sicknessType != null)
                return false;
        } else if (!sicknessType.equals(other.sicknessType))
            return false;
        // Reached only when all fourteen fields matched.
        return true;
    }
}
