/*
 * Replacement for the app's backend, for tests and the start command: all of its state, in plain
 * collections. Loaded from seed.json (same folder) at start and on Backend.reset(); everything the
 * app does through the API is stored here and read back from here.
 */
package backend;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class State {
	/** Next id for anything new (seed ids stay below it). */
	public int nextId = 1000;
	/** How many accounts one device (mmid) may register before register answers 10015. */
	public int maxAccountsPerDevice = 5;
	/** Age ranges [from, to] by the index of the company side's age filter (0 = all). */
	public List<int[]> ageBuckets = new ArrayList<int[]>();

	public Version version;
	public List<Region> regions = new ArrayList<Region>();
	public List<Category> categories = new ArrayList<Category>();
	public List<Button> buttons = new ArrayList<Button>();
	public List<Account> accounts = new ArrayList<Account>();
	public List<Company> companies = new ArrayList<Company>();
	public List<Position> positions = new ArrayList<Position>();
	public List<Resume> resumes = new ArrayList<Resume>();
	public List<Application> applications = new ArrayList<Application>();
	public List<Interview> interviews = new ArrayList<Interview>();
	public List<AwardApply> awardApplies = new ArrayList<AwardApply>();
	public List<Complaint> complaints = new ArrayList<Complaint>();
	public List<Message> messages = new ArrayList<Message>();
	public List<Salary> salaries = new ArrayList<Salary>();
	public List<CompanyApply> companyApplies = new ArrayList<CompanyApply>();
	/** Uploaded files (head photos) by their name under /files/. */
	public transient Map<String, byte[]> files = new HashMap<String, byte[]>();

	public static class Version {
		public String versionNumber;
		public String description;
		public String apkFile;
	}

	/** A province, city or district: code, name and the level below. */
	public static class Region {
		public String code;
		public String name;
		public List<Region> children = new ArrayList<Region>();
	}

	/** A position category (parent) and its children. */
	public static class Category {
		public int id;
		public String name;
		public List<Category> children = new ArrayList<Category>();
	}

	/** A shortcut (type 1) or benefit (type 2) button on the find-job screen. */
	public static class Button {
		public int ObjectId;
		public String ConditionName;
		public String ConditionImage;
		public int ConditionType;
	}

	public static class Account {
		public int userId;
		public String uname;
		public String pwd = "";
		public int roleCode = 4;
		public int thirdType;
		public String thirdId = "";
		public String token;
		public String mmid = "";
		public String cellphone = "";
		public String nickname = "";
		public String truename = "";
		public int sex = 3;
		public String email = "";
		public String birthday = "";
		/** Name of the head photo under /files/, "" for none. */
		public String headphoto = "";
		public int companyId;
	}

	public static class Company {
		public int companyId;
		public String name;
		public int star;
		public String scale = "";
		public String city = "";
		public String district = "";
		public String location = "";
		public double lat;
		public double lng;
		public String contactPeople = "";
		public String contactPhone = "";
		public String information = "";
		public int isLicence;
		public int isFrozen;
		public boolean recommend;
		public String image = "";
		public List<String> photos = new ArrayList<String>();
		public List<Address> addresses = new ArrayList<Address>();
		public Cs cs = new Cs();
		/** The company's red packet, null when it has none. */
		public Award award;
	}

	public static class Address {
		public String addressID;
		public String addressType;
		public String address;
	}

	public static class Cs {
		public String name = "";
		public String cellphone = "";
		public String qq = "";
		public String email = "";
	}

	public static class Award {
		public int rewardId;
		public double money;
		public String rewardTime = "";
		public String description = "";
		public String receiveTime = "";
		public int intervalDay;
	}

	public static class Position {
		public int positionId;
		public int companyId;
		public String name;
		/** Category names: parent ("second") and child ("third"). */
		public String second = "";
		public String third = "";
		public int recruitSum;
		public String salaryScope = "";
		public String salaryDesc = "";
		public String benefit = "";
		public String district = "";
		public String workPlace = "";
		public String description = "";
		public String contacts = "";
		public String phone = "";
		public String publishTime = "";
		public boolean recommend;
		/** Applying needs a resume (base info). */
		public boolean needResume;
	}

	/** A job seeker's application for a position. */
	public static class Application {
		public int applyId;
		public int userId;
		public int positionId;
		public String applyDate;
		/** 1 unread, 2 read by the company. */
		public int readStatus = 1;
		public boolean deletedByCompany;
	}

	/** An interview invitation a company sent for an application. */
	public static class Interview {
		public int interviewId;
		public int applyId;
		public int userId;
		public int companyId;
		public int positionId;
		public String startTime = "";
		public String endTime = "";
		public String createTime = "";
		public String contactName = "";
		public String contactCellphone = "";
		public String place = "";
		public String description = "";
		public String mmid = "";
		public boolean read;
	}

	/** A job seeker's application for a company's red packet. */
	public static class AwardApply {
		public int applyId;
		public int rewardId;
		public int userId;
		public int companyId;
		public int applyPositionId;
		public String interviewTime = "";
		public String entryTime = "";
		public String entryDesc = "";
		public String applyTime = "";
	}

	public static class Complaint {
		public int complaintId;
		public int userId;
		public int companyId;
		public String companyName = "";
		public String content = "";
		public String createTime = "";
		/** The reply; "" while unprocessed. */
		public String processContent = "";
		public String processTime = "";
	}

	public static class Message {
		public int messageId;
		/** 0 = for every user. */
		public int userId;
		public String messageTitle;
		public String publishTime;
		public String messageTypeName;
		public String messageContent;
	}

	public static class Salary {
		public int salaryId;
		public int userId;
		public int salaryYear;
		public int salaryMonth;
		/** "label:value,label:value". */
		public String salaryDesc = "";
		public String createName = "";
		public String department = "";
		public String salaryDate = "";
		public String payContent = "";
		public double allPay;
	}

	public static class Resume {
		public int userId;
		/** null until the seeker saves base info. */
		public Base base;
		public Require require;
		public List<Study> studies = new ArrayList<Study>();
		public List<Work> works = new ArrayList<Work>();
		public List<Contact> contacts = new ArrayList<Contact>();
		public List<Skill> skills = new ArrayList<Skill>();
	}

	/** Keys as on the wire (getbaseinfo). */
	public static class Base {
		public String userName = "";
		public String sexcode = "";
		public String cellphone = "";
		public String email = "";
		public String identitycard = "";
		public String nationality = "";
		public String ismarried = "";
		public String politicalstatus = "";
		public int personalheight;
		public int personalweight;
		public String residentialplace = "";
		public String currentplace = "";
		public String qq = "";
		public String wechat = "";
	}

	public static class Require {
		public String expectposition = "";
		public String salaryRange = "";
		public String availabletime = "";
	}

	/** A resume entry that the app edits by its objectId. */
	public static class Entry {
		public int objectId;
	}

	/** Dates stored as "YYYY-M-D" (as the app sends them). */
	public static class Study extends Entry {
		public String schoolname = "";
		public String education = "";
		public String startdate = "";
		public String enddate = "";
		public String profession = "";
	}

	public static class Work extends Entry {
		public String companyname = "";
		public String positionname = "";
		public String startdate = "";
		public String enddate = "";
		public String originalsalary = "";
		public String leavereason = "";
	}

	public static class Contact extends Entry {
		public String relationname = "";
		public String relationdesc = "";
		public String cellphone = "";
		public String addressDesc = "";
	}

	public static class Skill extends Entry {
		public String certificatename = "";
		public String certificatedesc = "";
	}

	public static class CompanyApply {
		public String companyname;
		public String contactname;
		public String contactcellphone;
		public String time;
	}

	// ---- loading ----

	/** Reads seed.json: from the class path (backend/seed.json), else from stubs/server/backend/. */
	static State load() {
		try {
			InputStream in = State.class.getResourceAsStream("seed.json");
			if (in == null) {
				in = Files.newInputStream(seedFile().toPath());
			}
			try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				State s = Core.GSON.fromJson(r, State.class);
				s.files = new HashMap<String, byte[]>();
				return s;
			}
		} catch (Exception e) {
			throw new IllegalStateException("backend seed.json not readable", e);
		}
	}

	private static File seedFile() throws Exception {
		String rel = "stubs/server/backend/seed.json";
		List<File> starts = new ArrayList<File>();
		if (System.getProperty("hrm.seed") != null) {
			return new File(System.getProperty("hrm.seed"));
		}
		try {
			starts.add(new File(State.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
		} catch (Exception e) {
			// no code source: try the working directory only
		}
		starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
		for (File d : starts) {
			for (File f = d; f != null; f = f.getParentFile()) {
				File seed = new File(f, rel);
				if (seed.isFile()) {
					return seed;
				}
			}
		}
		throw new IllegalStateException(rel + " not found");
	}

	// ---- look-ups ----

	public int newId() {
		return nextId++;
	}

	public Account account(int userId) {
		for (Account a : accounts) {
			if (a.userId == userId) {
				return a;
			}
		}
		return null;
	}

	public Account accountByName(String uname) {
		for (Account a : accounts) {
			if (a.uname != null && a.uname.equalsIgnoreCase(uname)) {
				return a;
			}
		}
		return null;
	}

	public Company company(int id) {
		for (Company c : companies) {
			if (c.companyId == id) {
				return c;
			}
		}
		return null;
	}

	public Company companyByReward(int rewardId) {
		for (Company c : companies) {
			if (c.award != null && c.award.rewardId == rewardId) {
				return c;
			}
		}
		return null;
	}

	public Position position(int id) {
		for (Position p : positions) {
			if (p.positionId == id) {
				return p;
			}
		}
		return null;
	}

	public List<Position> positionsOf(int companyId) {
		List<Position> out = new ArrayList<Position>();
		for (Position p : positions) {
			if (p.companyId == companyId) {
				out.add(p);
			}
		}
		return out;
	}

	public Application application(int applyId) {
		for (Application a : applications) {
			if (a.applyId == applyId) {
				return a;
			}
		}
		return null;
	}

	public Application applicationOf(int userId, int positionId) {
		for (Application a : applications) {
			if (a.userId == userId && a.positionId == positionId) {
				return a;
			}
		}
		return null;
	}

	public Interview interview(int id) {
		for (Interview i : interviews) {
			if (i.interviewId == id) {
				return i;
			}
		}
		return null;
	}

	/** The seeker's resume, made empty on first use when create is true. */
	public Resume resume(int userId, boolean create) {
		for (Resume r : resumes) {
			if (r.userId == userId) {
				return r;
			}
		}
		if (!create) {
			return null;
		}
		Resume r = new Resume();
		r.userId = userId;
		resumes.add(r);
		return r;
	}

	public boolean hasResume(int userId) {
		Resume r = resume(userId, false);
		return r != null && r.base != null && !Core.empty(r.base.userName);
	}

	public Region region(String code) {
		for (Region p : regions) {
			if (p.code.equals(code)) {
				return p;
			}
			for (Region c : p.children) {
				if (c.code.equals(code)) {
					return c;
				}
				for (Region d : c.children) {
					if (d.code.equals(code)) {
						return d;
					}
				}
			}
		}
		return null;
	}

	/** Whether the user has applied for this red packet already. */
	public boolean awardApplied(int rewardId, int userId) {
		for (AwardApply a : awardApplies) {
			if (a.rewardId == rewardId && a.userId == userId) {
				return true;
			}
		}
		return false;
	}
}
