/*
 * Extends the sickness-show response type with an int localId that carries the core db @Id
 * annotation, so a response record can also be kept as a database row. A copy constructor lifts
 * the fourteen response values into a new instance and leaves localId at 0. equals and hashCode
 * first defer to the parent's versions and then add localId, so two rows with the same content but
 * a different localId are not equal.
 */
package com.wellebex.diseasedatabase.v1.entity.db;

import com.wellebex.core.db.annotation.Id;
import com.wellebex.netbus.v1.response.diseasedatabase.NarrateSicknessShowRes;

public class NarrateSicknessShowResultDB extends NarrateSicknessShowRes {
    @Id
    private int localId;

    public NarrateSicknessShowResultDB() {
    }

    public NarrateSicknessShowResultDB(int localId) {
        this.localId = localId;
    }

    /**
     * A null response yields an instance with every value at its default, including localId 0.
     */
    public NarrateSicknessShowResultDB(NarrateSicknessShowRes res) {
        if (res != null) {
            setSicknessId(res.getSicknessId());
            setSicknessType(res.getSicknessType());
            setSicknessName(res.getSicknessName());
            setSicknessCode(res.getSicknessCode());
            setHappenTime(res.getHappenTime());
            setIfOperation(res.getIfOperation());
            setCurrentSituation(res.getCurrentSituation());
            setAllergicType(res.getAllergicType());
            setAllergyCode(res.getAllergyCode());
            setAllergicSource(res.getAllergicSource());
            setFindTime(res.getFindTime());
            setFamilyMember(res.getFamilyMember());
            setMemberSickness(res.getMemberSickness());
            setSicknessDescribe(res.getSicknessDescribe());
        }
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Example: a parent hash of 7 and a localId of 3 give 31*7+3 = 220.
        result = prime * result + localId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        NarrateSicknessShowResultDB other = (NarrateSicknessShowResultDB) obj;
        if (localId != other.localId) {
            return false;
        }
        return true;
    }

}
