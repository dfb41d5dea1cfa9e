/*
 * Updates the user's nickname and head picture through DataRepository.setUserInfo and emits the
 * UserInfoEntity it returns.
 */
package com.prinedor.usecase;

import com.prinedor.data.entity.UserInfoEntity;
import com.prinedor.data.repository.DataRepository;

import io.reactivex.Observable;

public class SetUserInfoData extends UseCase<UserInfoEntity,SetUserInfoData.Params> {

   /**
    * Public int values 3 and 21; this class does not read them itself.
    */
   public static int UPDATE_TRIPARTITE_PIC = 3;
   public static  int UPDATE_CUSTOM_PIC = 21;


    @Override
    Observable<UserInfoEntity> buildObservable(SetUserInfoData.Params params) {
        return DataRepository.getInstance().setUserInfo(params.nickname,params.headtype,params.headpic);
    }

    /**
     * Builds Params through its private constructor, in the order nickname, headtype, headpic,
     * which matches the repository call.
     */
    public static SetUserInfoData.Params params(String nickname,int headtype,String headpic){
        return new Params(nickname,headtype,headpic);
    }

    public static class Params{

        private String nickname;
        private int headtype;
        private String headpic;
        private String email;
        private String token;

        private Params(String nickname, int headtype, String headpic) {
            this.nickname = nickname;
            this.headpic = headpic;
            this.headtype = headtype;
        }
    }
}
