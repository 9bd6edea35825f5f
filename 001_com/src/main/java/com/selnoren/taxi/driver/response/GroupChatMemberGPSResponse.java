/*
 * Response whose result holds a list of GroupChatMemberGPS entries. Unlike ChannelInfo, no index
 * by did is built here, so finding one member means scanning the list.
 */
package com.selnoren.taxi.driver.response;

import com.selnoren.taxi.driver.domain.GroupChatMemberGPS;
import com.selnoren.taxi.response.ResponseBean;

import java.util.List;

public class GroupChatMemberGPSResponse extends ResponseBean {

    private MemberGPSInfo result;

    /**
     * Inner class, so each instance belongs to an enclosing response.
     */
    public class MemberGPSInfo {

        private List<GroupChatMemberGPS> memberlist;

        public List<GroupChatMemberGPS> getMemberlist() {
            return memberlist;
        }

        public void setMemberlist(List<GroupChatMemberGPS> memberlist) {
            this.memberlist = memberlist;
        }

    }

    public MemberGPSInfo getResult() {
        return result;
    }

    public void setResult(MemberGPSInfo result) {
        this.result = result;
    }

}
