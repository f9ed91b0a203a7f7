package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

import java.util.List;

/**-	"cooper_time": 合作期限
-	"extend_plan": 延展计划
-	"extend_state": 是否签约
  "cus_person": "负责人",
	"found_time": "2012-05-08",
	"price": "1830",
	"business": [{商业类型ID}],
 */
public class PublishBrandStepTwoInput extends BaseInput{

    /**
     * 开业速度: 1个月(0), 2个月(1), 3个月(2), 4个月(3), 6个月(4), 9个月(5), 1年(6), 15年(7), 2年(8), 3年(9), 5年筹备(10), 5年以上(11)
     */
    public int openTime;
    /**
     * 签约状态: 0(0), 0(1)
     */
    public int extendState;
    /**
     * 预期开店数
     */
    public int mass;
    /**
     * 开店方式: 加盟(0)   直营(1)   两者(2)
     */
    public int openType = -1;
    /**
     * 合作时间: 只做近1年(0)   1-3年(1)  3-5年(2)  5-10年(3)  无限期(4)
     */
    public int cooperTime = -1;
    /**
     * 扩展计划: 1年(0)   2年(1)  3年(2)  5年(3)
     */
    public int extendPlan = -1;
    /**
     * 开店创建日期
     */
    public String foundTime;
    /**
     * 负责人
     */
    public String cusPerson;
    /**
     * 详细地址
     */
    public String address;
    /**
     * 加盟费用
     */
    public String price;
    /**
     * 行业
     */
    public List<Integer> business;
}
