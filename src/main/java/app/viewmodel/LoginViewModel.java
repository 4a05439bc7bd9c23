package app.viewmodel;

import androidx.lifecycle.LiveData;

import com.jalvonor.data.JalvoNorRepository;
import com.jalvonor.data.dto.BaseDto;
import com.jalvonor.data.dto.LoginDto;
import com.jalvonor.data.dto.SendSmsDto;
import com.jalvonor.data.vo.LoginVo;
import com.jalvonor.data.vo.SendSmsVo;

import androidx.lifecycle.ViewModel;

/**
 * Stateless requests, each using a new repository.
 */
public class LoginViewModel extends ViewModel {
    //发送短信
    public LiveData<BaseDto<SendSmsDto>> sendSms(SendSmsVo vo) {
        return new JalvoNorRepository().sendSms(vo);
    }
    //登录
    public LiveData<BaseDto<LoginDto>> login(LoginVo vo) {
        return new JalvoNorRepository().login(vo);
    }

    /**
     * Seconds left before another SMS code may be asked for; the sign-in screen sets it and counts
     * it down.
     */
    public int countdown;

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }
}
