package com.selravan.kids.extra.net;

//修改宝贝资料
//updateuserterminalinfo

public class UpdateUserTerminalInfoParams extends Params {

	private String userkey;
	private String userterminalid;
	private String birthday;
	private String grade;
	private String mobile;
	private String name;
	private String relation;
	private int height;
	private int weight;
	private int gender;

	/**
	 * height, weight and gender are sent as bare numbers. birthday, grade and mobile are quoted
	 * strings, sent exactly as passed.
	 */
	public UpdateUserTerminalInfoParams(String userkey, String userterminalid, String birthday, String grade, String mobile, String name, String relation, int height, int weight, int gender) {
		super("updateuserterminalinfo");
		this.userkey = userkey;
		this.userterminalid = userterminalid;
		this.birthday = birthday;
		this.grade = grade;
		this.mobile = mobile;
		this.name = name;
		this.relation = relation;
		this.height = height;
		this.weight = weight;
		this.gender = gender;
	}

	@Override
	public int getType() {
		return 1037;
	}

	@Override
	protected void serialize() {
		// This writes the pairs only, with no braces. name and relation go through string(). The
		// output ends on the gender number, with no trailing comma.
		this.builder.append("\"").
		append("userkey").append("\":\"").append(userkey).append("\",\"").
		append("userterminalid").append("\":\"").append(userterminalid).append("\",\"").
		append("birthday").append("\":\"").append(birthday).append("\",\"").
		append("grade").append("\":\"").append(grade).append("\",\"").
		append("mobile").append("\":\"").append(mobile).append("\",\"").
		append("name").append("\":\"").append(string(name)).append("\",\"").
		append("relation").append("\":\"").append(string(relation)).append("\",\"").
		append("height").append("\":").append(height).append(",\"").
		append("weight").append("\":").append(weight).append(",\"").
		append("gender").append("\":").append(gender);
	}

}
