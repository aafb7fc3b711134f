/*
 * Reads one sub-group field document by document for GroupInGroupCounter. loadGroupInfo bulk-loads
 * the field data for a document range into intBuffer. Each counting call then reads the next
 * document's entry from the running bufferPos and adds the resolved names to the caller's node
 * list at the given depth. Calls must therefore come after loadGroupInfo, once per document, in
 * the loaded order; no ranking, start/end range or filter applies here.
 */
package com.seldatix.ir.core.index.group.ingroup;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.core.index.group.GroupCounter;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.VectorUtil;

import java.util.ArrayList;

public class GroupInSubGroupCounter extends GroupCounter
{

    /**
     * Set by loadGroupInfo to the inherited data file that the bulk read comes from.
     */
    private TotalIntToByteMap workingDataFile;
    /**
     * Read position in intBuffer; it is never reset, so one instance serves one loaded range, and
     * GroupInGroupCounter creates new ones on each counting call.
     */
    private int bufferPos = 0;

    public GroupInSubGroupCounter(GroupInfoService groupService, int bulkFactor) throws IRException
    {
        // Order code 0 and empty argument, category and filter, because this counter only resolves
        // names.
        this(groupService, bulkFactor, (byte) 0, new char[0], new char[0], new char[0][0]);
    }

    /**
     * 생성자
     * 
     * @param groupService
     * @param bulkFactor
     * @param orderOperation
     *            그룹정렬조건 (COUNT:0, NAME:64, FIELD:-128)
     * @param orderArg
     *            그룹정렬하는 기준 필드 이름
     * @throws IRException
     */
    public GroupInSubGroupCounter(GroupInfoService groupService,
            int bulkFactor, byte orderOperation, char[] orderArg, char[] category, char[][] filter)
            throws IRException
    {
        // The filter argument is ignored and an empty filter is passed up.
        super(groupService, bulkFactor, orderOperation, orderArg, category, new char[0][0]);

    }

    public FilterSet getGroupFilterSet() throws IRException
    {
        return null;
    }

    @Override
    protected void rearrange() throws IRException
    {

    }

    /**
     * 그룹 이름에 따른 계층구조를 설정(계산) 하여 GroupInGroupCounter 에 전달하기 위한 메소드.
     * 
     * @param nodes
     *            : GroupInGroupCounter의 counting에서 넘어온 자신의 depth 에 해당하는 ArrayList.
     * @param depth
     *            현재 뎁스를 의미함.
     * @throws IRException
     */
    public void counting(int depth, ArrayList<GroupInGroupNode> nodes)
            throws IRException
    {
        int nVal = 1;
        String groupName = null;
        FieldSetting fs = setting[0];
        if (setting[0].isMultiple())
        {
            fs = ((MultiValueField) setting[0]).getBaseField();
        }
        // Same layout as the primary multi-valued field: a 2-position count, then 4 positions per
        // id, consumed even when an id is skipped.
        if (groupService.isMultipleField())
        {
            nVal = VectorUtil.readShortInt(intBuffer, bufferPos); // nVal(그룹카운트정보갯수)
            bufferPos += 2;
            for (int i = 0; i < nVal; i++)
            {
                int intValue = VectorUtil.readInt(intBuffer, bufferPos); // 해당
                                                                         // 문서에서
                                                                         // 속한
                                                                         // 그룹의
                                                                         // 식별자
                bufferPos += 4;
                // Ids at or above nKeys add no node; unlike the primary group, no start/end id
                // range is checked.
                if (intValue < nKeys)
                {
                    byte[] key = new byte[invertedKeyFile.elemSize()];
                    try
                    {
                        if (invertedKeyFile.get(intValue, key))
                        { // 속한 그룹의 그룹명 id 획득
                            char[] name = fs.fromByteToChar(key);
                            groupName = new String(name);
                            nodes.add(new GroupInGroupNode(groupName, depth));
                        }
                    }
                    catch (ArrayIndexOutOfBoundsException e)
                    {
                        continue;

                    }
                }
            }
            return;
        }
        // Single-valued layout: one 4-position id per document.
        int intValue = VectorUtil.readInt(intBuffer, bufferPos);
        bufferPos += 4;
        if (intValue < nKeys)
        {
            byte[] key = new byte[invertedKeyFile.elemSize()];
            try
            {
                if (invertedKeyFile.get(intValue, key))
                { // 속한 그룹의 그룹명 id 획득
                    char[] name = setting[0].fromByteToChar(key);
                    groupName = new String(name);
                    nodes.add(new GroupInGroupNode(groupName, depth));
                }
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
            }
        }
    }

    /**
     * Must run before the first counting call; a failed bulk read throws instead of leaving a
     * stale buffer.
     */
    public void loadGroupInfo(int[] docs, int from, int to) throws IRException
    {
        workingDataFile = dataFile;
        if (!workingDataFile.getBulk(docs, from, to, intBuffer))
            throw new IRException(IRException.ERROR, "Cannot find group information.");
    }

}
